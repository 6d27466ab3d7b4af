/*
 * Runs a banner carousel in which each banner gets one full-size ImageView. Pager positions map
 * onto banners by remainder, so swiping can go on far past the last banner. setDataSource must run
 * before any pages are built, because it creates the view array that instantiateItem and
 * destroyItem index. Because many positions share the same view, instantiateItem detaches a view
 * from its old parent before adding it, and destroyItem keeps the view the current page shows. A
 * tap on a banner opens a screen chosen by the banner's type.
 */
package com.galtavel.zbsz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.Page;
import com.android.ui.sdk.common.SwitchImageLoader;
import com.galtavel.zbsz.ui.activity.GoodsActivity;
import com.galtavel.zbsz.ui.activity.SubjectDetailActivity;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.mobile.api.network.model.BannerInfo;

import java.util.List;

public class ScrollViewImagePagerAdapter extends PagerAdapter {
    private List<BannerInfo> mDataSource;
    /**
     * Holds one view per banner; each index matches the data list.
     */
    public ImageView[] imageViews;

    SwitchImageLoader mImgLoader = SwitchImageLoader.getInstance();
    private Context mContext;

    public ScrollViewImagePagerAdapter(Context context) {
        mContext = context;
    }

    public List<BannerInfo> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<BannerInfo> dataSource) {
        // A null or empty list is ignored, which keeps the banners already shown.
        if (dataSource != null && dataSource.size() > 0) {
            Log.d("testBanner", "  setDataSource2");
            mDataSource = dataSource;
            imageViews = new ImageView[mDataSource.size()];
            for (int i = 0; i < mDataSource.size(); i++) {
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setImageScaleType(iv);
                iv.setId(i);
                imageViews[i] = iv;
            }
            notifyDataSetChanged();
            Log.d("testBanner", "  notify");

        }
        
    }
    /**
     * Empties the list itself but keeps the view array; a later setDataSource rebuilds both.
     */
    public void clear() {
        if (mDataSource != null) {
            mDataSource.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes swiping practically endless. With no banners there is no page, and
        // a single banner has one page, as its one view stands at the first page that holds it.
        return mDataSource == null ? 0 : mDataSource.size() <= 1 ? mDataSource.size() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // New banners replace every page, so the old views go.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(imageViews.length <= 0){
            return null;
        }
        // Example: with 3 banners, position 7 uses view and banner 7 % 3 = 1.
        ImageView iv = imageViews[position % imageViews.length];
        final BannerInfo info = mDataSource.get(position % imageViews.length);
        mImgLoader.displayImage(info.getLogo2(), iv,
				SwitchImageLoader.DEFAULT_DISPLAYER);
        iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("testBanner", "type:"+info.getType()+"   name:"+info.getName()+"  share: "+info.getShare()+"  logo:"+info.getLogo2());
				if(info.getShare() != null){
					Log.d("testBanner", "is_strategy:"+info.getShare().getIs_strategy());
				}
				// Type 8 opens a strategy detail when the attached share is marked as one, and a
				// web page otherwise. Type 1 opens the goods list with the banner's category and
				// tag. Type 2 shows the URL through the Alibaba trade service. Any other type does
				// nothing.
				switch (info.getType()) {
				case 8://weburl 
					if(info.getShare() != null && info.getShare().getIs_strategy() == 1){
						Intent intent = new Intent(mContext, SubjectDetailActivity.class);
						intent.putExtra("share_info", info.getShare());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, WebViewActivity.class);
					     intent.putExtra("common_title", info.getName());
					     intent.putExtra("webview_url", info.getUrl());
					     mContext.startActivity(intent);	
					}
					break;
				case 1:  //category
					Intent i = new Intent(mContext,GoodsActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 i.putExtra("category_info", info.getCategory());
					 i.putExtra("tag_info", info.getTag());
					 i.putExtra("common_title", info.getName());
					 mContext.startActivity(i);
					break;
				case 2:  //taobao 
					// 获取服务
					TradeService tradeService = AlibabaSDK.getService(TradeService.class);
					// 实例化一个WebPage
					Page page = new Page(info.getUrl());
					 // Because of this cast, the context must be an Activity for type 2 banners.
					 tradeService.show(page, null, (Activity)mContext, null, new TradeProcessCallback() {
					        @Override
					        public void onFailure(int code, String msg) {
					        }

					        @Override
					        public void onPaySuccess(TradeResult result) {
					        	
					        }
					    });
					break;
				
				default:
					break;
				}
				
			}
		});
        // The same view may still sit in the container at another position, and a view can have
        // only one parent, so addView would throw without this removal.
        if (iv.getParent() != null) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// The page's own view goes, unless it is another page that shares the current one's view.
    	int current = ((ViewPager) container).getCurrentItem();
    	// Example: with 3 banners and current page 4, destroying page 1 finds its view is
    	// imageViews[1]. That is the same view as the current page's imageViews[4 % 3], so it
    	// stays.
    	if(imageViews.length > 0 && (position == current || object != imageViews[current % imageViews.length])){
    		 container.removeView((View) object);
    	}
       
    }

    /**
     * Dropping the list makes getCount return 0.
     */
    public void recycle() {
        if (mDataSource != null)
            mDataSource.clear();
        mDataSource = null;
    }

    private void setImageScaleType(ImageView iv){
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
