/*
 * Runs the title bar for screens that have a logo, a search icon, a more-menu and tabs. onCreate
 * looks up the bar's views once, keeps them in fields and wires the clicks. The package-level Show
 * methods then toggle those same fields. Tab clicks go to two empty hooks that a subclass
 * overrides. A subclass must set its content view before calling super.onCreate, or every lookup
 * fails.
 */
package com.galtavel.zbsz.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.ui.sdk.common.UiUtils;
import com.galtavel.zbsz.R;

/**
 * Binds the title bar of the layout that the subclass set before calling onCreate: the title or
 * logo, the search menu, the more-menu button with its window, and the 分类 / 品牌 tabs.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private TextView mTitle;
    private View mLogo;
    private View mSearch;
    private View mMore;
    private View mCategoryTab;

    /**
     * Every findViewById here reads the subclass's layout. If ib_more, tv_tab_category or
     * tv_tab_brand is missing, setting its listener throws a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLogo = findViewById(R.id.iv_logo);
        mSearch = findViewById(R.id.iv_search);
        mMore = findViewById(R.id.ib_more);
        mCategoryTab = findViewById(R.id.ll_category_tab);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is looked up on each click rather than kept. Each click flips it:
                // shown when it is not visible, hidden otherwise.
                View window = findViewById(R.id.window);
                UiUtils.show(window, window.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.tv_tab_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCategory();
            }
        });
        findViewById(R.id.tv_tab_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBrand();
            }
        });
    }

    /** Shows the title text strRes when showText, else the logo when showLogo; the tabs go. */
    void ShowTitle(int strRes, boolean showText, boolean showLogo) {
        mTitle.setText(strRes);
        // INVISIBLE, not GONE, so the title keeps its space in the bar when the logo shows
        // instead.
        mTitle.setVisibility(showText ? View.VISIBLE : View.INVISIBLE);
        UiUtils.show(mLogo, showLogo);
        // Setting any title hides the tabs, so showCategoryTab(true) must come after ShowTitle.
        UiUtils.show(mCategoryTab, false);
    }

    void ShowSearchMenu(boolean show) {
        UiUtils.show(mSearch, show);
    }

    void ShowMoreMenuBT(boolean show) {
        UiUtils.show(mMore, show);
    }

    void showCategoryTab(boolean show) {
        UiUtils.show(mCategoryTab, show);
    }

    /**
     * Empty here, so a tab click does nothing unless a subclass overrides this or onClickCategory.
     */
    protected void onClickBrand() {
    }

    protected void onClickCategory() {
    }
}
