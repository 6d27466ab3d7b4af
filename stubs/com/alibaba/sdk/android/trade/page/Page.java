// Stand-in for the Alibaba trade SDK's page to show.
package com.alibaba.sdk.android.trade.page;

public class Page {
    public final String url;

    public Page(String url) {
        this.url = url;
    }
}
