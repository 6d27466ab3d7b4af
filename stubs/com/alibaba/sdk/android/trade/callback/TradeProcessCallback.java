// Stand-in for the Alibaba trade SDK's callback of a trade page.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
    int UNPAID = 1;

    void onPaySuccess(TradeResult result);

    void onFailure(int code, String msg);
}
