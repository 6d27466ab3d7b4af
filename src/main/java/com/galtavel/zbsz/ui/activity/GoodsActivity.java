/*
 * Lists the goods of a category or a tag with a GoodsListFragment of screen type 1001. It passes
 * the category's id, or 0 when there is no category, and the tag as the query.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;
import com.galtavel.zbsz.ui.fragment.GoodsListFragment;
import com.mobile.api.network.model.CategoryInfo;

/**
 * The goods of a category ("category_info") or of a tag ("tag_info"), titled "common_title" or the
 * category's name.
 */
public class GoodsActivity extends TitleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_content);
        super.onCreate(savedInstanceState);
        CategoryInfo category = (CategoryInfo) getIntent().getSerializableExtra("category_info");
        String tag = getIntent().getStringExtra("tag_info");
        String title = getIntent().getStringExtra("common_title");
        // The title is common_title if given, else the category's name, else the tag.
        setTitleText(title != null ? title : category != null ? category.getName() : tag);
        // Only on a first start: after a restore, the fragment manager brings back the fragment it
        // had already added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                    GoodsListFragment.newInstance(1001, category != null ? category.getId() : 0, tag)).commit();
        }
    }
}
