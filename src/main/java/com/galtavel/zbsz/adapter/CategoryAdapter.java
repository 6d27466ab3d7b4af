/*
 * Binds each category to a row showing its name and logo, and makes the whole row clickable.
 * newView inflates the row and stores its text, image and wrapper views in a three-slot array tag.
 * setViewContent reads that array back by the same slots to fill a recycled row. A click opens a
 * web page for categories of type 2 and the goods list for every other type.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.GoodsActivity;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.mobile.api.network.model.CategoryInfo;

public class CategoryAdapter extends ImageAdapter<CategoryInfo> {
	final static String TAG = CategoryAdapter.class.getSimpleName();
	
	public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.view_home_category_item, null);
        // The slot order (0 text, 1 image, 2 wrapper) must match the casts in setViewContent.
        View[] holder = new View[3];
        holder[0] = view.findViewById(R.id.tv_home_category_item);
        holder[1] = view.findViewById(R.id.iv_home_category_item);
        holder[2] = view.findViewById(R.id.ll_home_category_item);
        view.setTag(holder);
        return view;
    }

    @Override
    public void setViewContent(View view, int position) {
    	final CategoryInfo item = getItem(position);
    	View[] holder = (View[]) view.getTag();
    	TextView tv = (TextView)holder[0];
    	tv.setText(item.getName());
    	
    	ImageView iv = (ImageView)holder[1];
    	displayImage(item.getLogo(), iv);

    	View wrapper = holder[2];
    	// The listener is set again on each bind, so a recycled row opens the item it now shows
    	// rather than the one it first held.
    	wrapper.setOnClickListener(new View.OnClickListener() {
			
	        @Override
	        public void onClick(View v) {
	        	if (item.getType() != 2) {
					Intent i = new Intent(mContext,GoodsActivity.class);
					// The new-task flag lets the start succeed when the adapter's context is not
					// an Activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 i.putExtra("category_info", item);
					 mContext.startActivity(i);
				}  
	        	else {
	        		Intent i = new Intent(mContext,WebViewActivity.class);
	                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                i.putExtra("common_title", item.getName());
	                i.putExtra("webview_url", item.getUrl());
	                mContext.startActivity(i);
	        	}
				
	        }
        });
     }
}
