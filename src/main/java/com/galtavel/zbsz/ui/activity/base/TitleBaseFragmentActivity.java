/*
 * Gives the detail pages a back button that finishes the activity, plus a setter for
 * tv_title_detail. Subclasses set their layout first, then call onCreate.
 */
package com.galtavel.zbsz.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galtavel.zbsz.R;

/**
 * The detail pages' title bar, from the layout that the subclass set before calling onCreate: a
 * title and a back button.
 */
public class TitleBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks the title view up on every call, so it works only after setContentView with a layout
     * that holds tv_title_detail.
     */
    protected void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title_detail)).setText(title);
    }
}
