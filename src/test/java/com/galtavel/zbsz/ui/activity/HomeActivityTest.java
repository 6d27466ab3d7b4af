/*
 * Drives HomeActivity through Robolectric and checks what the user sees and what it launches: the
 * four-tab bar and its title-bar states, the one-time launcher shortcut, routing of pushed banners
 * by type and strategy, keeping the selected page across recreation, and the back-key sequence
 * that closes the menu, asks once and then exits. Every test builds a fresh activity against
 * TestServer, started before and stopped after each test. Helpers find the pager by the id
 * ViewPager.class.hashCode() and read launched screens from the activity's shadow queue.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cache.PageCache;
import com.galtavel.zbsz.HeHeApplication;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.TestServer;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // The home pages start requesting data as soon as the activity is set up, so the server
        // has to be running before any test builds one.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Runs main-looper tasks posted up to two seconds ahead, such as pending callbacks, before
        // the server they may still be talking to goes away.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.stop();
    }

    /**
     * Visibility has to be VISIBLE itself; INVISIBLE and GONE both count as hidden.
     */
    static boolean visible(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fourTabsSetTheTitleBar() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The indicator's first child is the container holding one TextView per tab, in page
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(0);
        String[] titles = { "首页", "分类", "发现", "我的" };
        for (int i = 0; i < 4; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab must carry an icon
            // above its label.
            assertNotNull(tab.getCompoundDrawables()[1]);
        }
        // Each tab sets its own title bar: the find and mine tabs show a text title only, the
        // category tab shows its category/brand switch and search, and the home tab shows logo,
        // search and more but no title.
        tabs.getChildAt(2).performClick();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("发现", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(visible(home, R.id.tv_title));
        assertFalse(visible(home, R.id.iv_logo) || visible(home, R.id.iv_search) || visible(home, R.id.ib_more));
        tabs.getChildAt(1).performClick();
        assertTrue(visible(home, R.id.ll_category_tab) && visible(home, R.id.iv_search));
        assertFalse(visible(home, R.id.ib_more));
        tabs.getChildAt(3).performClick();
        assertEquals("我的", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(visible(home, R.id.ll_category_tab));
        tabs.getChildAt(0).performClick();
        assertTrue(visible(home, R.id.iv_logo) && visible(home, R.id.iv_search) && visible(home, R.id.ib_more));
        assertFalse(visible(home, R.id.tv_title));
    }

    @Test
    public void theShortcutIsMadeOnce() {
        // The first launch sends an INSTALL_SHORTCUT broadcast and shows the confirmation toast;
        // the last recorded broadcast must be that one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("快捷键 中版数字 已添加", ShadowToast.getTextOfLatestToast());
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(sent - 1).getAction());
        // A second launch in the same application must add no broadcast and no toast, so one toast
        // in total proves the shortcut is only made once.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Builds a push Intent whose BannerInfo has the given type and share.is_strategy; the banner
     * url and the share url differ so the tests can tell which one the activity routed to.
     */
    static Intent push(int type, int strategy) {
        BannerInfo banner = new BannerInfo();
        banner.type = type;
        banner.name = "banner";
        banner.url = "https://s.example.com/b";
        banner.category = new CategoryInfo();
        banner.share = new ShareInfo();
        banner.share.is_strategy = strategy;
        banner.share.url = "https://s.example.com/s";
        return new Intent().putExtra(HomeActivity.KEY_INTENT_PUSH_BANNER, banner);
    }

    /**
     * Drains the activity's queue of started Intents and returns the last one, or null when
     * nothing was started, because setup can start more than one screen before the routed one.
     */
    static Intent started(HomeActivity home) {
        Intent next;
        Intent last = null;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    @Test
    public void pushBannersRouteByType() {
        // Type 1 opens GoodsActivity with the banner's category and its name as the title; type 2
        // opens WebViewActivity on the banner url.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push(1, 0)).setup().get();
        Intent goods = started(home);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertNotNull(goods.getSerializableExtra("category_info"));
        assertEquals("banner", goods.getStringExtra("common_title"));

        home = Robolectric.buildActivity(HomeActivity.class, push(2, 0)).setup().get();
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://s.example.com/b", web.getStringExtra("webview_url"));

        ((ViewPager) home.findViewById(ViewPager.class.hashCode())).setCurrentItem(2);
        // Type 8 arriving through onNewIntent returns the pager to page 0; with is_strategy 0 it
        // opens the share url in a web view, with 1 it opens SubjectDetailActivity.
        home.onNewIntent(push(8, 0));
        assertEquals(0, ((ViewPager) home.findViewById(ViewPager.class.hashCode())).getCurrentItem());
        assertEquals("https://s.example.com/s", started(home).getStringExtra("webview_url"));
        home.onNewIntent(push(8, 1));
        assertEquals(SubjectDetailActivity.class.getName(), started(home).getComponent().getClassName());
        // With share set to null, type 8 falls back to the banner's own url, both through
        // onNewIntent and when the push arrives with the launch Intent.
        Intent bare = push(8, 0);
        ((BannerInfo) bare.getSerializableExtra(HomeActivity.KEY_INTENT_PUSH_BANNER)).share = null;
        home.onNewIntent(bare);
        assertEquals("https://s.example.com/b", started(home).getStringExtra("webview_url"));
        home = Robolectric.buildActivity(HomeActivity.class, bare).setup().get();
        assertEquals("https://s.example.com/b", started(home).getStringExtra("webview_url"));
        ((HeHeApplication) home.getApplication()).setInApp(false);
        home.onNewIntent(push(2, 0));
        assertEquals(null, started(home));
    }

    @Test
    public void theTabSurvivesRecreation() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(ViewPager.class.hashCode());
        pager.setCurrentItem(2);
        // Waits for the find page to load before moving on, so the recreation below does not
        // happen during that load.
        TestServer.waitUntil(() -> controller.get().newFindFragment.getDataView().getVisibility() == View.VISIBLE);
        pager.setCurrentItem(3);
        // After recreate the new activity must come back on page 3, the page selected before.
        controller.recreate();
        assertEquals(3, ((ViewPager) controller.get().findViewById(ViewPager.class.hashCode())).getCurrentItem());
    }

    @Test
    public void backClosesTheMenuThenAsksThenExits() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PageCache cache = new PageCache(home);
        // Caches an entry with a 3600 lifetime so that the exit below can be shown to expire it.
        cache.setObject("new_home_find_fragement", "rows", 3600);
        Session session = Session.get(home);
        home.findViewById(R.id.ib_more).performClick();
        assertTrue(visible(home, R.id.window));
        // While the more menu is open, back only closes it and the activity stays.
        home.onBackPressed();
        assertFalse(visible(home, R.id.window));
        assertFalse(home.isFinishing());

        // The first back with the menu closed only shows the press-again toast.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Waiting 2001 ms moves past the confirmation window, so the next back asks again instead
        // of exiting.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second back inside the window finishes the activity, clears the in-app flag, replaces
        // the Session and expires the cached find-page entry.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(((HeHeApplication) home.getApplication()).getInApp());
        assertNotSame(session, Session.get(home));
        assertTrue(cache.isExpire("new_home_find_fragement"));
    }
}
