/*
 * Loads two grids one after the other: categories first, then brands. onActivityCreated asks for
 * parent 100 with refType 1. Only a successful answer fills the category grid, reveals the content
 * and then asks for parent 200 with refType 2. showCg and showBrd switch which grid is visible. A
 * failure of either request shows state 4, and tapping the empty view starts over from the
 * categories.
 */
package com.galtavel.zbsz.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.fragment.AbsDataLoadFragment;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.adapter.CategoryAdapter;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.network.HttpServiceWrapper;
import com.mobile.api.network.model.ResGetCategories;

/**
 * The 分类 tab: the categories (under parent 100) or the brands (under parent 200).
 */
public class MainCategoryFragment extends AbsDataLoadFragment {
    static final long CATEGORY_PARENT = 100L;
    static final long BRAND_PARENT = 200L;

    View mContent;
    GridView mCategoryGrid;
    GridView mBrandGrid;
    CategoryAdapter mCategoryAdapter;
    CategoryAdapter mBrandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(getActivity());
        // The layout can be replaced through the layout_id argument, but it must still hold
        // gv_category and gv_brand. getArguments() must not be null, since it is read without a
        // check.
        mContent = inflater.inflate(getArguments().getInt("layout_id", R.layout.fragment_category), root, false);
        mCategoryGrid = (GridView) mContent.findViewById(R.id.gv_category);
        mBrandGrid = (GridView) mContent.findViewById(R.id.gv_brand);
        mCategoryAdapter = new CategoryAdapter(getActivity());
        mBrandAdapter = new CategoryAdapter(getActivity());
        mCategoryGrid.setAdapter(mCategoryAdapter);
        mBrandGrid.setAdapter(mBrandAdapter);
        setContainer(root);
        root.addView(mContent);
        // State 3 holds until the categories answer. doAsyncLoadFinished then moves to 2 on
        // success or 4 on failure.
        showView(3);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData(1);
    }

    /** refType 1 asks for the categories, then 2 for the brands. */
    private void requestData(int refType) {
        // refType picks the parent id. The response's refType is what doAsyncLoadFinished uses to
        // tell the two answers apart.
        request(HttpApi.genReqParams(2, refType == 1 ? CATEGORY_PARENT : BRAND_PARENT), 2, refType);
    }

    public void showCg() {
        mCategoryGrid.setVisibility(View.VISIBLE);
        mBrandGrid.setVisibility(View.GONE);
    }

    public void showBrd() {
        mCategoryGrid.setVisibility(View.GONE);
        mBrandGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public View getDataView() {
        return mContent;
    }

    @Override
    protected HttpAsyncLoader getHttpAsyncLoader(Context context) {
        return new HttpAsyncLoader(context, HttpServiceWrapper.getServiceWrapper(context), 2);
    }

    @Override
    protected void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response) {
        // A failed brand request also shows state 4, even though the categories were already on
        // screen.
        if (response.response_code != 0) {
            showView(4);
            return;
        }
        ResGetCategories res = (ResGetCategories) response.data;
        // The brand request is sent only from here, so brands never load unless the categories
        // did. For example, a failed first request leaves both grids empty until the empty view is
        // tapped.
        if (response.refType == 1) {
            mCategoryAdapter.setDataSource(res.getCatList());
            showView(2);
            requestData(2);
        } else {
            // Any refType other than 1 is taken as the brands.
            mBrandAdapter.setDataSource(res.getCatList());
        }
    }

    @Override
    protected void onEmptyViewClicked() {
        // Restarts the whole chain, so the categories are fetched again even when only the brands
        // failed.
        showView(3);
        requestData(1);
    }
}
