/*
 * Checks the pages behind the home pager tabs against data from the test server: the home
 * waterfall with its banners, categories and subjects, the category tab switching between category
 * and brand grids, and the mine tab listing favourites that the splash copied into the Session.
 * tab() builds a new HomeActivity, stores it in home and returns the fragment at the chosen pager
 * position, which opened() then relies on for started screens. Row counts leave out list header
 * and footer views.
 */
package com.galtavel.zbsz.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.android.network.sdk.HttpAsyncLoader;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.TestServer;
import com.galtavel.zbsz.network.HttpResponseUtils;
import com.galtavel.zbsz.server.ShopServer;
import com.galtavel.zbsz.ui.activity.GoodsActivity;
import com.galtavel.zbsz.ui.activity.GoodsDetailActivity;
import com.galtavel.zbsz.ui.activity.HomeActivity;
import com.galtavel.zbsz.ui.activity.HuaweiSplashActivity;
import com.galtavel.zbsz.ui.activity.SubjectDetailActivity;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.mobile.api.network.model.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    ShopServer shop;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // start() returns the ShopServer, which the tests use to change likes directly.
        shop = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    Object tab(int index) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(ViewPager.class.hashCode())).setCurrentItem(index);
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewPager.class.hashCode() + ":" + index);
    }

    /**
     * Counts data rows only: with a header count of h and a footer count of f, an adapter total of
     * 7 + h + f gives 7.
     */
    static int rows(com.android.ui.sdk.fragment.AbsDataLoadFragment f) {
        ListView list = (ListView) f.getDataView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    String opened() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTabShowsTheServersPage() throws Exception {
        WaterFallFragment first = (WaterFallFragment) tab(0);
        // Seven goods rows mean the whole first page has arrived; then four banners, five
        // categories and two subjects must be present.
        TestServer.waitUntil(() -> rows(first) == 7);
        assertEquals(4, first.mBannerAdapter.getDataSource().size());
        assertEquals(5, first.mCategoryView.getDataSource().size());
        assertEquals(2, first.mSubjectView.getDataSource().size());

        // A throwaway ViewPager is only a parent for instantiateItem, so each banner's view can be
        // built and clicked on its own.
        ViewPager pager = new ViewPager(home);
        ((View) first.mBannerAdapter.instantiateItem(pager, 0)).performClick();
        assertEquals(GoodsActivity.class.getName(), opened());
        ((View) first.mBannerAdapter.instantiateItem(pager, 1)).performClick();
        // Banner 1 is not opened as an activity; its URL is handed to the Alibaba TradeService,
        // whose shownUrl records it.
        assertEquals("https://s.example.com/vip", AlibabaSDK.getService(TradeService.class).shownUrl);
        ((View) first.mBannerAdapter.instantiateItem(pager, 2)).performClick();
        assertEquals(SubjectDetailActivity.class.getName(), opened());
        ((View) first.mBannerAdapter.instantiateItem(pager, 3)).performClick();
        assertEquals(WebViewActivity.class.getName(), opened());

        ListView list = (ListView) first.getDataView();
        // The first data row comes right after the header views; clicking it opens
        // GoodsDetailActivity with share 1001.
        View cell = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        cell.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, ((ShareInfo) detail.getSerializableExtra("share_info")).getShare_id());
        // The heart marks share 1001 as a favourite once the server answers, and the row's like
        // count is then 13.
        cell.findViewById(R.id.iv_heart).performClick();
        TestServer.waitUntil(() -> Session.get(home).isFavorite(1001));
        assertEquals(13, ((ShareInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getLike());
    }

    @Test
    public void categoryTabSwitchesBetweenCategoriesAndBrands() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainCategoryFragment category = (MainCategoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewPager.class.hashCode() + ":1");
        // its first answer comes while the tab is still off screen
        TestServer.waitUntil(() -> !((HttpAsyncLoader) (Object) category.getLoaderManager().getLoader(0)).isLoading());
        ((ViewPager) home.findViewById(ViewPager.class.hashCode())).setCurrentItem(1);
        // Three brands and five categories must load, with the category grid shown first.
        TestServer.waitUntil(() -> category.mBrandAdapter.getCount() == 3);
        assertEquals(5, category.mCategoryAdapter.getCount());
        assertEquals(View.VISIBLE, category.mCategoryGrid.getVisibility());
        // goBrandPage and the title-bar tabs switch which grid is visible, one at a time.
        home.goBrandPage();
        assertEquals(View.VISIBLE, category.mBrandGrid.getVisibility());
        assertEquals(View.GONE, category.mCategoryGrid.getVisibility());
        home.findViewById(R.id.tv_tab_category).performClick();
        assertEquals(View.VISIBLE, category.mCategoryGrid.getVisibility());
        home.findViewById(R.id.tv_tab_brand).performClick();
        assertEquals(View.VISIBLE, category.mBrandGrid.getVisibility());
    }

    @Test
    public void mineTabShowsTheFavouritesOfTheSplash() throws Exception {
        // The like is made on the server and the splash syncs it, so the mine tab starts with one
        // favourite from the Session.
        shop.like(1003, 1);
        HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        TestServer.waitUntil(() -> Session.get(splash).isFavorite(1003));
        MineFragment mine = (MineFragment) tab(3);
        assertEquals(1, rows(mine));
        assertEquals(View.VISIBLE, mine.getDataView().getVisibility());

        // Passing the unlike answer through DealResponse with code 4 removes the favourite,
        // leaving zero rows and the empty view with its text and image.
        HttpResponseUtils.DealResponse(4, home, shop.like(1003, 0));
        assertEquals(0, rows(mine));
        assertEquals("你还没有喜欢的商品，快去小镇看看吧",
                ((TextView) mine.getView().findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.ll_empty).getVisibility());
        assertEquals(R.drawable.my_like_empty, shadowOf(((android.widget.ImageView) mine.getView()
                .findViewById(R.id.iv_empty)).getDrawable()).getCreatedFromResId());
    }
}
