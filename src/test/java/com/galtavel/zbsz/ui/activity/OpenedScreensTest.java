/*
 * Opens the detail and list screens directly with the extras other screens put in their Intents,
 * and checks that titles, web content and list rows come from those extras and from the test
 * server. Shared helpers read the title view, the ListView of the data fragment in fl_content, and
 * the class of the next started activity. The list tests wait until the server's answer has filled
 * each list to two rows before tapping a row and checking which screen opens.
 */
package com.galtavel.zbsz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.TestServer;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenedScreensTest {

    @Before
    public void setUp() throws Exception {
        // Pages built here load from the server during setup, so it must be up before each test.
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_detail)).getText().toString();
    }

    /**
     * The fragment in fl_content is an AbsDataLoadFragment whose data view is a ListView on every
     * screen that uses this helper.
     */
    static ListView list(android.support.v4.app.FragmentActivity activity) {
        return (ListView) ((com.android.ui.sdk.fragment.AbsDataLoadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content)).getDataView();
    }

    static String opened(Activity activity) {
        // Takes the next Intent from the activity's queue, so each call consumes one started
        // screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void webAndSubjectPagesShowTheirExtras() {
        // The "common_title" extra becomes the title text and "webview_url" is the URL the web
        // view loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("common_title", "会员日").putExtra("webview_url", "https://s.example.com/vip")).setup().get();
        assertEquals("会员日", title(web));
        assertEquals("https://s.example.com/vip", shadowOf(web.mWebView).getLastLoadedUrl());

        // Takes the first share from the server's goods answer so the subject page gets the same
        // object the server would give; its name, description and url must all appear on the page.
        ShareInfo subject = TestServer.shop.getGoods(1004, 0, "", 1).getShareList().get(0);
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class,
                new Intent().putExtra("share_info", subject)).setup().get();
        assertEquals("春季穿搭指南", ((TextView) page.findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals("五套春装搭配", ((TextView) page.findViewById(R.id.tv_subject_desc)).getText().toString());
        assertEquals(subject.getUrl(), shadowOf((WebView) page.findViewById(R.id.wv_subject)).getLastLoadedUrl());
    }

    @Test
    public void goodsListsComeFromTheServer() throws Exception {
        // A "category_info" extra titles the goods list with the category's name and loads that
        // category's two items.
        CategoryInfo women = TestServer.shop.getCategories(100).getCatList().get(0);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
                new Intent().putExtra("category_info", women)).setup().get();
        assertEquals("女装", title(goods));
        ListView rows = list(goods);
        TestServer.waitUntil(() -> rows.getCount() == 2);

        // Without a category, "tag_info" picks the items and "common_title" gives the title.
        GoodsActivity tagged = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("tag_info", "数码")
                .putExtra("common_title", "数码好物")).setup().get();
        assertEquals("数码好物", title(tagged));
        ListView tagRows = list(tagged);
        TestServer.waitUntil(() -> tagRows.getCount() == 2);

        // A search is titled with its "query_string"; tapping the first result opens
        // GoodsDetailActivity.
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("query_string", "夏装")).setup().get();
        assertEquals("夏装", title(search));
        ListView found = list(search);
        TestServer.waitUntil(() -> found.getCount() == 2);
        found.performItemClick(null, 0, 0);
        assertEquals(GoodsDetailActivity.class.getName(), opened(search));

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ListView subjects = list(album);
        TestServer.waitUntil(() -> subjects.getCount() == 2);
        // The album row is built straight from the adapter and clicked, because the click handler
        // sits on the row view itself rather than on the list.
        subjects.getAdapter().getView(0, null, subjects).performClick();
        assertEquals(SubjectDetailActivity.class.getName(), opened(album));
    }

    @Test
    public void aTagInTheDetailOpensItsSearch() throws Exception {
        ShareInfo dress = TestServer.shop.getGoods(1003, 0, "连衣裙", 1).getShareList().get(0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("share_info", dress)).setup().get();
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.ptv_tags);
        TestServer.waitUntil(() -> tags.getChildCount() > 0);
        View tag = ((ViewGroup) tags.getChildAt(0)).getChildAt(1);
        // Tags are shown with a leading "#", yet the search they open gets the bare text as
        // "query_string".
        assertEquals("#连衣裙", ((TextView) tag).getText().toString());
        tag.performClick();
        // The search Intent is read from the application's shadow, where this start is recorded.
        Intent search = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙", search.getStringExtra("query_string"));
    }
}
