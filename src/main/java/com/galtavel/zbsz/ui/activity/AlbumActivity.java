/*
 * Shows the subjects list under the title 专题 by adding a GoodsListFragment of screen type 1004,
 * with no id or query, to fl_content.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;
import com.galtavel.zbsz.ui.fragment.GoodsListFragment;

/**
 * All subjects.
 */
public class AlbumActivity extends TitleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because the base class looks up ib_back in this
        // layout.
        setContentView(R.layout.activity_title_content);
        super.onCreate(savedInstanceState);
        setTitleText("专题");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, GoodsListFragment.newInstance(1004, 0, null)).commit();
        }
    }
}
