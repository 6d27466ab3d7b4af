/*
 * Shows a search: the query becomes the title and goes as the query of a GoodsListFragment of
 * screen type 1003, with id 0.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;
import com.galtavel.zbsz.ui.fragment.GoodsListFragment;

/**
 * The goods that match "query_string".
 */
public class SearchResultActivity extends TitleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_content);
        super.onCreate(savedInstanceState);
        // A missing query reaches newInstance as null, and newInstance stores it as an empty
        // string.
        String query = getIntent().getStringExtra("query_string");
        setTitleText(query);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, GoodsListFragment.newInstance(1003, 0, query)).commit();
        }
    }
}
