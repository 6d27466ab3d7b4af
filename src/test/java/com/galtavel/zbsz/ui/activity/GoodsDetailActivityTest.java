/*
 * Exercises GoodsDetailActivity against the in-process shop server and an AlibabaSDK whose
 * services record the URL they were asked to show. It covers the header, like count and share
 * text, buy buttons by source, the like and unlike round trip, the cart, and loading tags with and
 * without the server. It also opens the screen with no item.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.TradeService;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.TestServer;
import com.mobile.api.network.model.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // destroy clears what the services recorded, so each test starts with shownUrl null.
        AlibabaSDK.destroy();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    static ShareInfo item(String source, String sourceTitle) {
        // The first item the server returns for the 耳机 query. The assertions show it is entry
        // 1004, with 44 likes and a price of 199.
        ShareInfo info = TestServer.shop.getGoods(1003, 0, "耳机", 1).getShareList().get(0);
        // Overwritten through the public fields, since the buy buttons depend on these two values.
        info.source = source;
        info.source_title = sourceTitle;
        return info;
    }

    static GoodsDetailActivity open(ShareInfo info, String title) {
        // A null title lets the default "宝贝详情" show.
        Intent intent = new Intent().putExtra("share_info", info).putExtra("common_title", title);
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemAndItsShareText() {
        GoodsDetailActivity detail = open(item("360buy", "京东"), null);
        assertEquals("宝贝详情", text(detail.getWindow().getDecorView(), R.id.tv_title_detail));
        assertEquals("44", text(detail.getWindow().getDecorView(), R.id.tv_like_num));
        View share = detail.sharePopupWindow.getContentView();
        assertEquals("蓝牙耳机", text(share, R.id.tv_share_title));
        // Built from the price with two decimals, "包邮" for free shipping, the description, a
        // newline and the note URL ending in the share id.
        assertEquals("￥199.00 包邮 降噪长续航\nhttp://203.0.113.10/note/3g/1004", text(share, R.id.tv_share_text));
        detail.findViewById(R.id.iv_menu_share).performClick();
        assertTrue(detail.sharePopupWindow.isShowing());
        share.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ShareInfo noShipping = item("taobao", "淘宝");
        // Value 2 leaves "包邮" out, as the second share text shows.
        noShipping.is_free_shipping = 2;
        detail = open(noShipping, "标题");
        assertEquals("标题", text(detail.getWindow().getDecorView(), R.id.tv_title_detail));
        assertEquals("￥199.00 降噪长续航\nhttp://203.0.113.10/note/3g/1004",
                text(detail.sharePopupWindow.getContentView(), R.id.tv_share_text));
    }

    @Test
    public void theBuyButtonFollowsTheSource() {
        // Columns: source, source title, expected label, background colour, what the second button
        // does ("item" opens ItemService, "web" starts a web activity), and whether it is visible.
        // The source picks the label except for tmall with 天猫国际.
        String[][] cases = { { "tmall", "手机天猫", "去天猫购买", "#dc2625", "item", "shown" },
                { "taobao", "天猫国际", "去淘宝购买", "#ff5001", "item", "shown" },
                { "tmall", "天猫国际", "去天猫国际购买", "#884dff", "item", "shown" },
                { "360buy", "京东", "去京东购买", "#dc2625", "web", "" }, { "amazon", "亚马逊", "去亚马逊购买", "#dc2625", "web", "" },
                { "chaoshi", "天猫超市", "去天猫超市购买", "#dc2625", "item", "" }, { "suning", "苏宁", "去苏宁购买", "#dc2625", "web", "" } };
        for (String[] c : cases) {
            AlibabaSDK.destroy();
            GoodsDetailActivity detail = open(item(c[0], c[1]), null);
            Button buy = (Button) detail.findViewById(R.id.bt_bug_click);
            assertEquals(c[2], buy.getText().toString());
            assertEquals(android.graphics.Color.parseColor(c[3]), ((ColorDrawable) buy.getBackground()).getColor());
            // Visibility is checked, but the second button is clicked below even when hidden.
            assertEquals(c[5].equals("shown"), detail.findViewById(R.id.bt_bug_click2).getVisibility() == View.VISIBLE);
            buy.performClick();
            // In every case the first button opens the item page through ItemService, with the
            // same URL whatever the source.
            assertEquals("https://item.jd.com/1004.html", AlibabaSDK.getService(ItemService.class).shownUrl);
            // Clears the recorded URL so the next check sees only what the second button did.
            AlibabaSDK.destroy();
            detail.findViewById(R.id.bt_bug_click2).performClick();
            if (c[4].equals("item")) {
                assertEquals("https://item.jd.com/1004.html", AlibabaSDK.getService(ItemService.class).shownUrl);
            } else {
                assertNull(AlibabaSDK.getService(ItemService.class).shownUrl);
                Intent web = shadowOf(detail).getNextStartedActivity();
                assertEquals(c[1], web.getStringExtra("common_title"));
                assertEquals(c[0], web.getStringExtra("share_source"));
            }
        }
    }

    @Test
    public void theHeartLikesThenUnlikesAndTheCartOpens() throws Exception {
        GoodsDetailActivity detail = open(item("360buy", "京东"), null);
        View heart = detail.findViewById(R.id.iv_like);
        assertFalse(heart.isSelected());
        detail.findViewById(R.id.rl_like_click).performClick();
        // The like request is asynchronous; waitUntil pumps the looper until the reply selects the
        // heart.
        TestServer.waitUntil(() -> heart.isSelected());
        assertTrue(Session.get(detail).isFavorite(1004));
        // The count moves from 44 to 45 and back to 44 on unlike.
        assertEquals("45", text(detail.getWindow().getDecorView(), R.id.tv_like_num));
        assertEquals(1, TestServer.shop.getFavorites().getShareList().size());
        detail.findViewById(R.id.rl_like_click).performClick();
        TestServer.waitUntil(() -> !heart.isSelected());
        assertFalse(Session.get(detail).isFavorite(1004));
        assertEquals("44", text(detail.getWindow().getDecorView(), R.id.tv_like_num));

        detail.findViewById(R.id.ib_cart).performClick();
        // The cart goes through TradeService, not ItemService.
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", AlibabaSDK.getService(TradeService.class).shownUrl);
    }

    @Test
    public void theItemShowsWithNoGoodsLikeItAndOffline() throws Exception {
        ShareInfo shirt = TestServer.shop.getGoods(1003, 0, "衬衫", 1).getShareList().get(0);
        // Run 0 has the server up. Run 1 comes after stop, so the tags must still appear without
        // it.
        for (int run = 0; run < 2; run++) {
            GoodsDetailActivity detail = open(shirt, null);
            ViewGroup tags = (ViewGroup) detail.findViewById(R.id.ptv_tags);
            TestServer.waitUntil(() -> tags.getChildCount() > 0);
            assertTrue(detail.findViewById(R.id.tv_detail_name).isShown());
            assertEquals("男士休闲衬衫", text(tags.getRootView(), R.id.tv_detail_name));
            assertEquals("￥129.00", text(tags.getRootView(), R.id.tv_detail_price));
            assertEquals("#衬衫", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(1)).getText().toString());
            // Stopping inside the loop leaves endpoint null, so tearDown's stop does nothing.
            TestServer.stop();
        }
    }

    @Test
    public void withoutAnItemTheScreenStillOpens() {
        // With no extras at all, the activity must not finish by itself; only the back button
        // finishes it.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.ib_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
