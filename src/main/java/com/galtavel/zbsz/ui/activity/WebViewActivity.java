/*
 * Opens a page in a WebView that is built in code and added to fl_content, under the title
 * common_title.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;

/**
 * Shows the page of "webview_url" under the title "common_title".
 */
public class WebViewActivity extends TitleBaseFragmentActivity {
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_content);
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("common_title"));
        mWebView = new WebView(this);
        // With a WebViewClient set, links followed from the page load in this same WebView instead
        // of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(R.id.fl_content)).addView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("webview_url"));
    }
}
