/*
 * Lays out a category list as rows of four equal-width cells, rebuilding every row on each
 * setDataSource.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galtavel.zbsz.adapter.CategoryAdapter;
import com.mobile.api.network.model.CategoryInfo;

import java.util.List;

/**
 * The sub-categories of a find row, four to a line, each made and opened by CategoryAdapter.
 */
public class FindCategoryView extends LinearLayout {
    private static final int COLUMNS = 4;
    private final CategoryAdapter mAdapter;

    public FindCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAdapter = new CategoryAdapter(context);
    }

    public void setDataSource(List<CategoryInfo> list) {
        removeAllViews();
        mAdapter.setDataSource(list);
        LinearLayout line = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A new row starts at every fourth item. Ten items give rows of 4, 4 and 2, and the
            // last row's two cells still take a quarter width each because the weight sum stays 4.
            if (i % COLUMNS == 0) {
                line = new LinearLayout(getContext());
                line.setWeightSum(COLUMNS);
                addView(line);
            }
            // Each cell is made fresh with no recycled view, one per item.
            line.addView(mAdapter.getView(i, null, line), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
