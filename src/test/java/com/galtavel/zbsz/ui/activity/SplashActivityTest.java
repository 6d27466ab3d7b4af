/*
 * Checks the splash screen: it copies the server's favourites into the Session, holds for 1500 ms
 * before opening HomeActivity with any pushed banner passed on, and ignores the back key
 * meanwhile. A second test shows that when the favourites request fails, the Session keeps the
 * favourites from the earlier sync. myLoader becoming null is the sign that the splash's request
 * has finished.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.TestServer;
import com.mobile.api.network.model.BannerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void syncsFavouritesThenOpensHomeWithThePushBanner() throws Exception {
        // Likes share 1002 on the server before the splash starts, so the sync has something to
        // copy.
        TestServer.start().like(1002, 1);
        BannerInfo push = new BannerInfo();
        push.type = 2;
        final HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class,
                new Intent().putExtra(HomeActivity.KEY_INTENT_PUSH_BANNER, push)).setup().get();
        TestServer.waitUntil(() -> splash.myLoader == null);
        assertEquals(1002, Session.get(splash).getFavoriteList().get(0).getShare_id());

        // Back is consumed (onKeyDown returns true) and does not finish the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // At 1499 ms nothing has started; one more millisecond starts HomeActivity, so the delay
        // is exactly 1500 ms.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The pushed banner is forwarded unchanged under the same key, and the splash finishes
        // once home is open.
        assertEquals(2, ((BannerInfo) home.getSerializableExtra(HomeActivity.KEY_INTENT_PUSH_BANNER)).getType());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedRequestLeavesTheSession() throws Exception {
        TestServer.start().like(1002, 1);
        ActivityController<HuaweiSplashActivity> first = Robolectric.buildActivity(HuaweiSplashActivity.class).setup();
        TestServer.waitUntil(() -> first.get().myLoader == null);
        // With the server stopped the second splash's request fails, yet the one favourite from
        // the first sync stays in the Session.
        TestServer.stop();
        final HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        TestServer.waitUntil(() -> splash.myLoader == null);
        assertEquals(1, Session.get(splash).getFavoriteList().size());
    }
}
