// Stand-in for the Alibaba trade SDK's result of a paid trade (never made here).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
