/*
 * Exercises the app's custom views and adapters on their own, hosting them in a WebViewActivity
 * opened on about:blank: the two-button dialog, the slide-in popup, the list wrapper with its
 * header, the stepped progress spinner, sticky search rows, price and source marks in goods rows,
 * the banner pager adapter's view reuse, the icon tab adapter's count, and the tag view's line
 * wrapping. Each test builds the view directly, drives it with clicks, touches or looper time, and
 * checks visibility, text and callbacks.
 */
package com.galtavel.zbsz.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.model.StickyInfo;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.adapter.IconFragmentPagerAdapter;
import com.galtavel.zbsz.adapter.ListNormalAdapter;
import com.galtavel.zbsz.adapter.PagerFragmentStatePagerAdapter;
import com.galtavel.zbsz.adapter.ScrollViewImagePagerAdapter;
import com.galtavel.zbsz.adapter.SearchHotAdapter;
import com.galtavel.zbsz.ui.activity.HomeActivity;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.galtavel.zbsz.ui.fragment.MainCategoryFragment;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Any built activity would do; about:blank lets WebViewActivity set up without reaching the
     * network.
     */
    static Activity host() {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("webview_url", "about:blank"))
                .setup().get();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dialogShowsWhatIsSetAndReportsItsButtons() {
        MyDialog dialog = new MyDialog(host(), android.R.style.Theme_Dialog);
        dialog.show();
        View root = dialog.findViewById(R.id.dialog_bt1).getRootView();
        // Title and content stay hidden until they are set, and a button click before any listener
        // is set must not fail.
        assertFalse(shown(root, R.id.dialog_tv_title) || shown(root, R.id.dialog_tv_content));
        root.findViewById(R.id.dialog_bt1).performClick();
        dialog.setMyTitle("标题");
        dialog.setMyContent("内容");
        // Setting the title also shows the second divider.
        assertTrue(shown(root, R.id.dialog_tv_title) && shown(root, R.id.dialog_devider2));
        List<String> pressed = new ArrayList<String>();
        dialog.setMyBtOnClick(new MyDialog.DialogButtonOnClickListener() {
            public void leftBtOnClick() {
                pressed.add("left");
            }

            public void rightBtOnClick() {
                pressed.add("right");
            }
        });
        // Button 2 reports as the right button and button 1 as the left one, in the order pressed.
        root.findViewById(R.id.dialog_bt2).performClick();
        root.findViewById(R.id.dialog_bt1).performClick();
        assertEquals(Arrays.asList("right", "left"), pressed);
    }

    @Test
    public void popupSlidesInReportsAndClosesOnATapAbove() {
        Activity host = host();
        List<View> clicked = new ArrayList<View>();
        // The listener gets the clicked view itself, so its id tells which button was pressed.
        SelectPicPopupWindow popup = new SelectPicPopupWindow(host, clicked::add);
        popup.showAsDropDown(host.findViewById(R.id.tv_title_detail));
        View panel = popup.getContentView().findViewById(R.id.pop_layout);
        // Showing starts a slide-in animation on the panel.
        assertTrue(popup.isShowing() && panel.getVisibility() == View.VISIBLE && panel.getAnimation() != null);
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        assertEquals(R.id.btn_pick_photo, clicked.get(0).getId());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An ACTION_UP one pixel above the panel's top is outside it; the popup stays open at
        // first and closes only after another second of looper time.
        popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, panel.getTop() - 1, 0));
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
    }

    @Test
    public void wrapperHoldsTheListAndItsHeaderIsNotSelectable() {
        Activity host = host();
        ListView list = new ListView(host);
        View header = new View(host);
        // The wrapper puts the list as its first child and adds the header to it, so position 0
        // belongs to the header.
        MyListView wrapper = new MyListView(host, list, header);
        assertSame(list, wrapper.getChildAt(0));
        list.setAdapter(new android.widget.ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "a" }));
        assertEquals(1, list.getHeaderViewsCount());
        // The header is disabled while the data row after it stays enabled.
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.getAdapter().isEnabled(1));
    }

    @Test
    public void progressTurnsInEightStepsWhileShown() {
        MyProgress progress = new MyProgress(host());
        progress.start();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.isRunning());
        android.view.animation.Animation turn = progress.getChildAt(0).getAnimation();
        // The interpolator rounds progress down to eighths: floor(0.3 × 8) / 8 = 0.25 and
        // floor(0.999 × 8) / 8 = 0.875, so the spinner turns in eight jumps.
        assertEquals(0.25f, turn.getInterpolator().getInterpolation(0.3f), 0);
        assertEquals(0.875f, turn.getInterpolator().getInterpolation(0.999f), 0);
        progress.stop();
        // Stopping hides the spinner as INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertFalse(progress.isRunning());
    }

    static ShareInfo share(String name) {
        ShareInfo info = new ShareInfo();
        info.name = name;
        return info;
    }

    @Test
    public void stickyRowsSitUnderTheirHeaders() {
        Activity host = host();
        SearchHotAdapter adapter = new SearchHotAdapter(host);
        // Each StickyInfo carries a header id, a header label and a share; row 1 is under header 2
        // with its label.
        List<StickyInfo<ShareInfo>> rows = Arrays.asList(new StickyInfo<ShareInfo>(1, "历史", share("耳机")),
                new StickyInfo<ShareInfo>(2, "热门", share("连衣裙")));
        adapter.setDataSource(rows);
        StickyListHeadersListView list = new StickyListHeadersListView(host);
        list.setAdapter(adapter);
        assertEquals("热门", ((TextView) adapter.getHeaderView(1, null, list).findViewById(R.id.text1)).getText());
        assertEquals(2, adapter.getHeaderId(1));
        View history = adapter.getView(0, null, list);
        View hot = adapter.getView(1, null, list);
        // Only rows under header 2 show the search_hot_history icon.
        assertFalse(shown(history, R.id.iv_search_hot_history));
        assertTrue(shown(hot, R.id.iv_search_hot_history));
        List<String> tapped = new ArrayList<String>();
        // A click on the text before a listener is set is ignored, and a later click on ll_text
        // reports the share's name.
        hot.findViewById(R.id.text).performClick();
        adapter.setOnItemClickListener(tapped::add);
        hot.findViewById(R.id.ll_text).performClick();
        assertEquals(Arrays.asList("连衣裙"), tapped);
    }

    @Test
    public void priceRowsAndPagersFollowTheirRules() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListNormalAdapter adapter = new ListNormalAdapter(home, null, null);
        ShareInfo sale = share("a");
        // Price 85 against original 100 gives a discount of 85 / 100 × 10 = 8.5, shown as "8.5折",
        // with the original price struck through.
        sale.price = 85;
        sale.original_price = 100;
        sale.source = "360buy";
        sale.source_title = "天猫国际";
        sale.is_free_shipping = 1;
        ShareInfo plain = share("b");
        plain.price = 50;
        // When the original price, 40, is below the price, 50, the row shows "特价", hides the
        // original price and the source marks, and keeps the shipping mark's space as INVISIBLE.
        plain.original_price = 40;
        plain.source_title = "淘宝";
        adapter.setDataSource(Arrays.asList(sale, plain));
        View row = adapter.getView(0, null, null);
        assertEquals("￥85.00", ((TextView) row.findViewById(R.id.tv_share_price)).getText().toString());
        TextView original = (TextView) row.findViewById(R.id.tv_share_original_price);
        assertEquals("￥100.00", original.getText().toString());
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("8.5折", ((TextView) row.findViewById(R.id.tv_share_discount)).getText().toString());
        assertTrue(shown(row, R.id.ic_tmall) && shown(row, R.id.tv_jd) && shown(row, R.id.tv_is_post));
        row = adapter.getView(1, null, null);
        assertEquals("特价", ((TextView) row.findViewById(R.id.tv_share_discount)).getText().toString());
        assertFalse(shown(row, R.id.tv_share_original_price) || shown(row, R.id.ic_tmall) || shown(row, R.id.tv_jd));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_is_post).getVisibility());

        ScrollViewImagePagerAdapter banners = new ScrollViewImagePagerAdapter(home);
        banners.setDataSource(new ArrayList<BannerInfo>(Arrays.asList(new BannerInfo(), new BannerInfo())));
        android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(home);
        // With two banners, positions 1 and 3 give the same view, since 3 wraps to 1, and that
        // view is added to the pager once.
        assertSame(banners.instantiateItem(pager, 1), banners.instantiateItem(pager, 3));
        assertEquals(1, pager.getChildCount());
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(pager = new android.support.v4.view.ViewPager(home));
        pager.setAdapter(banners);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Paging inside a real pager keeps the first image view attached to it.
        assertSame(pager, banners.imageViews[0].getParent());
        // Setting new data of the same size keeps the same image views in the pager, still two
        // children.
        banners.setDataSource(new ArrayList<BannerInfo>(Arrays.asList(new BannerInfo(), new BannerInfo())));
        assertTrue(pager.getChildCount() == 2 && banners.imageViews[0].getParent() == pager);
        // clear removes every banner view from the pager.
        banners.clear();
        assertEquals(0, pager.getChildCount());
        banners.setDataSource(new ArrayList<BannerInfo>(Arrays.asList(new BannerInfo())));
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // With one banner the single view is moved to the current page, so its left edge equals
        // the pager's scroll.
        assertEquals(pager.getScrollX(), banners.imageViews[0].getLeft());

        IconFragmentPagerAdapter tabs = new IconFragmentPagerAdapter(home.getSupportFragmentManager(), home);
        // Neither 11 nor 0 changes the default count of four; 10 is taken.
        tabs.setCount(11);
        tabs.setCount(0);
        assertEquals(4, tabs.getCount());
        tabs.setCount(10);
        assertEquals(10, tabs.getCount());
        // Position 5 gives the category title and a MainCategoryFragment, as the category tab at 1
        // does in the home bar.
        assertEquals("分类", tabs.getPageTitle(5));
        assertTrue(new PagerFragmentStatePagerAdapter(home.getSupportFragmentManager(), home).getItem(5)
                instanceof MainCategoryFragment);

        ProductTagsView tags = new ProductTagsView(home);
        // A width of 200 forces the five tags onto more than one line.
        tags.layout(0, 0, 200, 400);
        tags.addAllTags(Arrays.asList("连衣裙", "夏装新款", "碎花雪纺", "轻薄", "出游"));
        assertTrue(tags.getChildCount() > 1);
        ViewGroup second = (ViewGroup) tags.getChildAt(1);
        // Every line's child 0 is a filler, invisible on the second line, so the tags are counted
        // as childCount − 1 per line and add up to 5.
        assertEquals(View.INVISIBLE, second.getChildAt(0).getVisibility());
        int count = 0;
        for (int i = 0; i < tags.getChildCount(); i++) {
            count += ((ViewGroup) tags.getChildAt(i)).getChildCount() - 1;
        }
        assertEquals(5, count);
    }
}
