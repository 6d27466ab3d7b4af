/*
 * Walks PageCache through a round trip. A missing key counts as expired and reads as null, and an
 * entry with lifetime 3600 is fresh. Overwriting it with lifetime 0 makes it expired yet still
 * readable, and remove deletes it.
 */
package com.android.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {

    @Test
    public void keepsObjectsUntilTheyExpireOrGo() throws Exception {
        PageCache cache = new PageCache(RuntimeEnvironment.getApplication());
        assertTrue(cache.isExpire("k"));
        assertNull(cache.getObject("k", String.class));

        cache.setObject("k", "first", 3600);
        assertFalse(cache.isExpire("k"));
        // Overwriting the same key replaces both the value and its lifetime.
        cache.setObject("k", "second", 0);
        assertTrue(cache.isExpire("k"));
        assertEquals("second", cache.getObject("k", String.class));

        cache.remove("k");
        assertNull(cache.getObject("k", String.class));
    }
}
