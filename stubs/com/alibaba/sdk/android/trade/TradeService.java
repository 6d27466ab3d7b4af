// Stand-in for the Alibaba trade SDK's page service: it keeps the URL of the page it was asked to
// show and answers unpaid.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.page.Page;

public class TradeService {
    public String shownUrl;

    public void show(Page page, Object taokeParams, Activity activity, Object settings, TradeProcessCallback callback) {
        shownUrl = page.url;
        callback.onFailure(TradeProcessCallback.UNPAID, "unpaid");
    }
}
