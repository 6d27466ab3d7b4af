// Stand-in for the Alibaba trade SDK's web view settings.
package com.alibaba.sdk.android.webview;

public class UiSettings {
}
