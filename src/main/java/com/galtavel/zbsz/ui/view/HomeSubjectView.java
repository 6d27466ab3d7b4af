/*
 * Shows a vertical list of subject cards, each with a rounded image and a name taken from a
 * ShareInfo, followed by a footer that opens the album screen. setDataSource appends one card per
 * entry into the inflated LinearLayout and then adds the footer. Tapping a card opens the subject
 * detail screen with that ShareInfo. All card images load through the shared SwitchImageLoader
 * using options built once in initView.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ui.sdk.common.SwitchImageLoader;
import com.android.ui.sdk.common.UiUtils;
import com.android.ui.sdk.view.IDataSource;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.AlbumActivity;
import com.galtavel.zbsz.ui.activity.SubjectDetailActivity;
import com.mobile.api.network.model.ShareInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HomeSubjectView extends FrameLayout implements IDataSource<ShareInfo>{
    private static final String TAG = HomeSubjectView.class.getSimpleName();

    List<ShareInfo> datas;
    LinearLayout mListView;

    SwitchImageLoader mImageLoader;
    DisplayImageOptions options;
    public HomeSubjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public HomeSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSubjectView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        mImageLoader = SwitchImageLoader.getInstance();
        // Corners are rounded with a 10 px radius, and white is shown when the URI is empty. The
        // old image is cleared before each load, and results are cached in memory and on disk.
        // Images are downsampled by an integer factor and decoded as RGB_565, which uses 2 bytes
        // per pixel.
        options =  new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.white)
                .displayer(new RoundedBitmapDisplayer(10))
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        LayoutInflater.from(context).inflate(R.layout.home_page_sj_list, this,true);
        mListView = (LinearLayout) findViewById(R.id.home__sb_ll);
    }

    @Override
    public void clear() {
        // Clears the views and the list separately, so either one may still be null. The list is
        // the caller's own, so the caller's list is emptied too.
        if(mListView!=null){
            mListView.removeAllViews();
        }
        if(datas!=null){
            datas.clear();
        }
    }

    @Override
    public List<ShareInfo> getDataSource() {
        return datas;
    }

    @Override
    public void setDataSource(List<ShareInfo> datas) {
        // Existing children are not removed, so calling this twice without clear appends a second
        // set of cards and a second footer. A null list throws NullPointerException at size().
        this.datas = datas;
        for (int i = 0; i < datas.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every card, including the first, gets an 8.333dp top margin.
            lp.setMargins(0,UiUtils.dip2px(getContext(),8.333f),0,0);
            mListView.addView(getItemView(datas.get(i)),lp);
        }
        // The footer is added after the loop so it always sits below the cards; an empty list
        // leaves only the footer.
        getFootView(mListView);
    }

    @Override
    public List<ShareInfo> cloneDataSource() {
        // Returns the same list rather than a copy, so changes made by the caller reach this
        // view's data.
        return datas;
    }

    /**
     * 单个item
     */
    public View getItemView(final ShareInfo shareInfo) {
        // Inflated with no parent, so the card's XML root params are ignored and the params passed
        // to addView apply.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_sb_item, null);
        ImageView iv = (ImageView) v.findViewById(R.id.home_sb_iv);
        mImageLoader.displayImage(shareInfo.getDetail_logo2(), iv, options);
        Log.d(TAG, "shareInfo  :   detail_logo2:" + shareInfo.getDetail_logo2());
        TextView tv = (TextView) v.findViewById(R.id.home_sb_tv);
        tv.setText(shareInfo.getName());
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set, so this relies on the view's context being an
                // Activity.
                Intent i = new Intent(getContext(), SubjectDetailActivity.class);
                i.putExtra("share_info", shareInfo);
                getContext().startActivity(i);
            }
        });
        return v;
    }

    public void getFootView(ViewGroup viewGroup){
        // Inflating against viewGroup without attaching keeps the footer's XML layout params;
        // addView then attaches it.
        View v=  LayoutInflater.from(getContext()).inflate(R.layout.home_subject_foot, viewGroup, false);
        viewGroup.addView(v);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),AlbumActivity.class);
                getContext().startActivity(intent);
            }
        });
    }
}
