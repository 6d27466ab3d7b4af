/*
 * Fills the subject detail layout from the ShareInfo extra. The name sets both the title and
 * tv_subject_name. detail_logo2 is loaded through SwitchImageLoader, and the item's url is loaded
 * into the layout's WebView.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.common.SwitchImageLoader;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;
import com.mobile.api.network.model.ShareInfo;

/**
 * A subject ("share_info"): its picture, name, description and page.
 */
public class SubjectDetailActivity extends TitleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subject_detail);
        super.onCreate(savedInstanceState);
        // The extra must be present: without it, info is null and the next line throws.
        ShareInfo info = (ShareInfo) getIntent().getSerializableExtra("share_info");
        setTitleText(info.getName());
        SwitchImageLoader.getInstance().displayImage(info.getDetail_logo2(), (ImageView) findViewById(R.id.iv_subject));
        ((TextView) findViewById(R.id.tv_subject_name)).setText(info.getName());
        ((TextView) findViewById(R.id.tv_subject_desc)).setText(info.getDesc());
        ((WebView) findViewById(R.id.wv_subject)).loadUrl(info.getUrl());
    }
}
