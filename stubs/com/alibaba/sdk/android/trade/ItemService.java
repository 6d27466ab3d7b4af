// Stand-in for the Alibaba trade SDK's item page: it keeps the URL it was asked to show and
// answers unpaid.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.webview.UiSettings;

public class ItemService {
    public String shownUrl;

    public void showPage(Activity activity, TradeProcessCallback callback, UiSettings settings, String url) {
        shownUrl = url;
        callback.onFailure(TradeProcessCallback.UNPAID, "unpaid");
    }
}
