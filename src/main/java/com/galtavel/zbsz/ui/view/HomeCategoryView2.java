/*
 * Shows a horizontal row of category icons that the owner fills through the IDataSource methods.
 * setDataSource builds one item per CategoryInfo with createView and spaces the items from the
 * screen width. Tapping an item opens either the goods screen or a web page, depending on the
 * category type. The last list set is kept in mList, and clear empties it together with the child
 * views. The hosting Context must be an Activity, because initView casts it and both setDataSource
 * and the click handlers use it as one.
 */
package com.galtavel.zbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ui.sdk.common.SwitchImageLoader;
import com.android.ui.sdk.common.UiUtils;
import com.android.ui.sdk.view.IDataSource;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.GoodsActivity;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.mobile.api.network.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryView2 extends LinearLayout implements IDataSource<CategoryInfo> {
    private static final String TAG = HomeCategoryView2.class.getSimpleName();
    Activity mContext;
    LinearLayout mGridView;
    List<CategoryInfo> mList;

    private SwitchImageLoader mImageLoader = SwitchImageLoader.getInstance();

    public HomeCategoryView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public HomeCategoryView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCategoryView2(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The cast throws ClassCastException if the view is created with a Context that is not an
        // Activity.
        mContext = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_home_category2, this, true);
        mGridView = (LinearLayout) findViewById(R.id.gv_home_category);
    }

    @Override
    public void clear() {
        Log.d(TAG, "clear");
        // Does nothing until a list has been set. Because setDataSource keeps the caller's list
        // rather than a copy, mList.clear() also empties the caller's list.
        if (mList != null && mGridView != null) {
            mList.clear();
            mGridView.removeAllViews();
        }
    }

    @Override
    public List<CategoryInfo> getDataSource() {
        Log.d(TAG, "getDataSource");
        return mList;
    }

    @Override
    public void setDataSource(List<CategoryInfo> list) {
        Log.d(TAG, "setDataSource");
        // A null list is ignored and any items already shown stay in place.
        if (mGridView != null && list != null) {
            Point point = new Point();
            Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
            defaultDisplay.getSize(point);
            mList = list;
            mGridView.removeAllViews();
            // Usable width is the screen width minus 16.666dp.
            int width = point.x - UiUtils.dip2px(mContext, 16.666f);
            int c_width = UiUtils.dip2px(mContext, 48);
            // The gap leaves room for four and a half item widths and splits what is left four
            // ways. For example, if dip2px gives 33 px for 16.666dp and 96 px for 48dp on a 720 px
            // screen, width = 687 and the gap = (687 - (384 + 48)) / 4 = 63 px.
            int d_width = (width - ((c_width * 4) + (c_width / 2))) / 4;// 每两个view直接的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(mContext, 48), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dip2px(mContext, 48), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(d_width, 0, 0, 0);
            // temp only tells the first item apart: the first item gets no left margin and each
            // later item gets d_width.
            int temp = 0;
            for (final CategoryInfo info : list) {
                if (temp == 0) {
                    mGridView.addView(createView(info), params);
                } else {
                    mGridView.addView(createView(info), lp);
                }
                ++temp;
            }
        }
    }

    @Override
    public List<CategoryInfo> cloneDataSource() {
        Log.d(TAG, "cloneDataSource");
        // This is a shallow copy made with ArrayList.clone. It throws ClassCastException if the
        // list passed to setDataSource was not an ArrayList, and returns null before any list has
        // been set.
        return (mGridView != null && mList != null) ? (List<CategoryInfo>) ((ArrayList) mList).clone() : null;
    }

    public View createView(final CategoryInfo categoryInfo) {
        // The item is inflated with no parent, so its root layout params from XML are dropped;
        // setDataSource supplies them in addView instead.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_home_category_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_home_category_item);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_home_category_item);
        tv.setText(categoryInfo.getName());
        displayImage(categoryInfo.getLogo(), iv);
        View view = v.findViewById(R.id.ll_home_category_item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens a web page, passing the category name as the title and its URL. Any
                // other type opens GoodsActivity with the whole CategoryInfo as an extra.
                if (categoryInfo.getType() != 2) {
                    Intent i = new Intent(mContext, GoodsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("category_info", categoryInfo);
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("common_title", categoryInfo.getName());
                    i.putExtra("webview_url", categoryInfo.getUrl());
                    mContext.startActivity(i);
                }
            }
        });
        return v;
    }

    protected void displayImage(String uri, ImageView imageView) {
        // Uses the shared loader with its default display options.
        mImageLoader.displayImage(uri, imageView);
    }
}
