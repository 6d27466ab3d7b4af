/*
 * Binds share items to album rows that show a rounded, fading-in picture and the item name, and
 * hands clicks on the whole row to the product click listener. Display options are built once in
 * the constructor and reused for every image. The picture view's tag holds the icon of the item it
 * last showed, so a recycled row bound to the same item skips reloading.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.mobile.api.network.model.ShareInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;

public class ListAlbumAdapter extends ImageAdapter<ShareInfo> {
    DisplayImageOptions options;
    Session mSession;
    WaterFallAdapter.OnProductClickListener mProductClickListener;
	public ListAlbumAdapter(Context context, WaterFallAdapter.OnLikeClickListener listener, WaterFallAdapter.OnProductClickListener prdListener) {
        super(context);
        mProductClickListener = prdListener;
        mSession = Session.get(context);
    	// Corners have radius 10 and images fade in over 500 ms. Empty URIs show white, and
    	// RGB_565 uses two bytes per pixel instead of four.
    	options =  new DisplayImageOptions.Builder() 
         .showImageForEmptyUri(R.color.white) 
         .displayer(new RoundedFadeInBitmapDisplayer(10, 500, true, false, false))
         .resetViewBeforeLoading(true)
         .cacheInMemory(true)
         .cacheOnDisc(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();
    }

    @Override
    public View newView(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.fragment_sb_ls_item, null);
        View[] holder = new View[3];
        holder[0] = view.findViewById(R.id.home_sb_iv);
        holder[1] = view.findViewById(R.id.home_sb_tv);
        // The row itself sits in slot 2 so that the whole row takes the click.
        holder[2] = view;

        view.setTag(holder);
        return view;
    }

    @Override
    public void setViewContent(View view, int position) {
    	final ShareInfo info = mDataSource.get(position);

        View[] holder = (View[]) view.getTag();
        ImageView logo = (ImageView) holder[0];
        TextView name = (TextView) holder[1];
        holder[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener from the constructor is called with no null check, so it must be
				// given.
				mProductClickListener.OnProductClick(info);				
			}
		});
      
        String url = (String)logo.getTag();
		// The picture loads when the tag is empty or names another item's icon. The tag is then
		// set to this item's icon, not to the detail logo URL that was loaded.
		if (TextUtils.isEmpty(url) || !(url.equals(info.getIcon()))) {
			displayImage(info.getDetail_logo2(), logo, options);
			logo.setTag(info.getIcon());
		}
        
        
        name.setText(info.getName());

    }
}
