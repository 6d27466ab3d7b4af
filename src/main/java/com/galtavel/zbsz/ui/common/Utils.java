/*
 * Static helpers around the Alibaba trade SDK. showCart opens the cart page for the given
 * activity, and unRegisterTaobaoLogin calls AlibabaSDK.destroy.
 */
package com.galtavel.zbsz.ui.common;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.Page;

public class Utils {
    static final String CART_URL = "https://h5.m.taobao.com/mlapp/cart.html";

    /** Opens the Taobao cart through the trade service. */
    public static void showCart(Activity activity) {
        // The callback ignores both payment success and failure, so the caller learns nothing of
        // how the cart ended.
        AlibabaSDK.getService(TradeService.class).show(new Page(CART_URL), null, activity, null,
                new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /** Lets go of the trade services and their Taobao login. */
    public static void unRegisterTaobaoLogin() {
        AlibabaSDK.destroy();
    }
}
