/*
 * Tests the find tab, the page at index 2 of the home pager, and how it shares category data with
 * a PageCache under one key. The first open asks the server and stores its answer; later opens
 * read the stored answer while it has not expired, even with the server stopped, and show the
 * error view once it has. Other tests cover a database that cannot be opened, leaving before
 * loading completes, being offline with nothing cached, and an empty answer whose empty view
 * reloads when tapped.
 */
package com.galtavel.zbsz.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cache.PageCache;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.TestServer;
import com.galtavel.zbsz.ui.activity.HomeActivity;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetCategories;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    /**
     * Cache key the find tab reads and writes; its spelling has to match the app's key exactly.
     */
    static final String KEY = "new_home_find_fragement";
    PageCache cache;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Built on the application context so the test reads the same cache store as the fragment.
        cache = new PageCache(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    static NewFindFragment openFindTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(ViewPager.class.hashCode())).setCurrentItem(2);
        return (NewFindFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewPager.class.hashCode() + ":2");
    }

    static boolean shows(NewFindFragment f, int id) {
        return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void asksTheServerOnceThenReadsTheCache() throws Exception {
        NewFindFragment find = openFindTab();
        ListView list = (ListView) find.getDataView();
        // The server's answer gives four list rows, while the cached answer below holds three
        // categories.
        TestServer.waitUntil(() -> list.getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("服饰", ((TextView) row.findViewById(R.id.tv_categroy_name)).getText());
        ViewGroup line = (ViewGroup) ((ViewGroup) row.findViewById(R.id.gr_children_container)).getChildAt(0);
        // The first category's first line of child entries holds two cells.
        assertEquals(2, line.getChildCount());
        // The fragment writes the cache after showing the rows, so the test waits for the entry
        // before reading it.
        TestServer.waitUntil(() -> !cache.isExpire(KEY));
        assertEquals(3, cache.getObject(KEY, ResGetCategories.class).getCatList().size());

        TestServer.stop();
        // With the server down, a fresh find tab must fill from the cache without showing the
        // error view.
        NewFindFragment again = openFindTab();
        TestServer.waitUntil(() -> ((ListView) again.getDataView()).getCount() == 4);
        assertFalse(shows(again, R.id.tv_error));

        // Saving the same answer again with lifetime 0 expires it, so a third open must go to the
        // dead server and show the error view.
        cache.setObject(KEY, cache.getObject(KEY, ResGetCategories.class), 0);
        NewFindFragment expired = openFindTab();
        TestServer.waitUntil(() -> shows(expired, R.id.tv_error));
    }

    @Test
    public void withoutItsDatabaseThePageStillShows() throws Exception {
        // Putting a directory where the cache database should be makes opening it fail; the page
        // must still load its four rows from the server.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("page_cache.db");
        db.delete();
        db.mkdir();
        NewFindFragment find = openFindTab();
        TestServer.waitUntil(() -> ((ListView) find.getDataView()).getCount() == 4);
    }

    @Test
    public void leavingBeforeTheCacheIsReadIsQuiet() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(ViewPager.class.hashCode())).setCurrentItem(2);
        // The activity is destroyed right after the find tab is selected, then the looper is
        // pumped about a second so late loader callbacks run; the test passes if none of them
        // throws.
        home.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void offlineWithoutCacheShowsTheErrorView() throws Exception {
        // No active network and nothing cached in this test, so the tab can only end on its error
        // view.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewFindFragment find = openFindTab();
        TestServer.waitUntil(() -> shows(find, R.id.tv_error));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyViewWhoseTapAsksAgain() throws Exception {
        NewFindFragment find = openFindTab();
        TestServer.waitUntil(() -> find.getDataView().getVisibility() == View.VISIBLE);
        // Feeding the fragment an empty list as a finished request hides the data view in favour
        // of the empty view.
        find.requestFinish(1, new ArrayList<CategoryInfo>(), false, true);
        assertFalse(find.getDataView().getVisibility() == View.VISIBLE);
        // Tapping the empty view asks the server again, and the data view reappears once rows
        // arrive.
        find.getView().findViewById(R.id.ll_empty).performClick();
        TestServer.waitUntil(() -> find.getDataView().getVisibility() == View.VISIBLE);
    }
}
