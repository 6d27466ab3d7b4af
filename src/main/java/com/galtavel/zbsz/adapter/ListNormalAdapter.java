/*
 * Binds share items to product rows showing a picture, description, price, original price with
 * discount, source name with an optional store badge, a marker for one source and a free-shipping
 * marker. newView collects the child views into a ten-slot array tag. setViewContent reads them
 * back by slot and sets the visibility of the badges and markers on every bind, so a recycled row
 * does not carry over the last item's badges. Images fade in over 500 ms and are cached in memory
 * and on disk.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.android.ui.sdk.common.StrUtils;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.mobile.api.network.model.ShareInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ListNormalAdapter extends ImageAdapter<ShareInfo> {
	DisplayImageOptions options;
	Session mSession;
	WaterFallAdapter.OnProductClickListener mProductClickListener;
	public ListNormalAdapter(Context context, WaterFallAdapter.OnLikeClickListener listener, WaterFallAdapter.OnProductClickListener prdListener) {
		super(context);
		mProductClickListener = prdListener;
		mSession = Session.get(context);
		options = new DisplayImageOptions.Builder() 
		.resetViewBeforeLoading(true) 

		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(500, true, false, false))
		.build();
	}

	@Override
	public View newView(ViewGroup parent, int position) {
		View view = mInflater.inflate(R.layout.common_list_item, null);
		// Slot numbers are the indexes that setViewContent casts back to their view types.
		View[] holder = new View[10];
		holder[0] = view.findViewById(R.id.iv_share_logo);
		holder[1] = view.findViewById(R.id.tv_share_desc);
		holder[2] = view.findViewById(R.id.tv_share_price);
		holder[3] = view.findViewById(R.id.tv_share_original_price);
		holder[4] = view.findViewById(R.id.tv_share_discount);
		holder[5] = view.findViewById(R.id.tv_share_from);
		holder[6] = view.findViewById(R.id.ll_item_wrapper);
		holder[7] = view.findViewById(R.id.tv_is_post);
		holder[8] = view.findViewById(R.id.ic_tmall);
		holder[9] = view.findViewById(R.id.tv_jd);
		view.setTag(holder);
		return view;
	}

	@Override
	public void setViewContent(View view, int position) {
		final ShareInfo info = mDataSource.get(position);
		View[] holder = (View[]) view.getTag();
		ImageView logo = (ImageView) holder[0];
		TextView desc = (TextView) holder[1]; 
		TextView price = (TextView) holder[2]; 
		TextView original = (TextView) holder[3];
		TextView discount = (TextView) holder[4];
		TextView from = (TextView) holder[5]; 
		View post = holder[7];
		View tv_jd = holder[9];
		displayImage(info.getIcon(), logo, options);
		desc.setText(info.getDesc());
		price.setText(StrUtils.formatFloat(
				info.getPrice(), "￥"));

		original.getPaint().setAntiAlias(true);// 抗锯齿
		// Example: with an original price of 100 and a price of 80, the row shows the formatted
		// 100 struck through, followed by the getDiscount result and the 折 suffix. An original
		// price of 0, or one not above the price, shows the fixed label instead and hides the
		// original price.
		if (info.getOriginal_price() == 0.00
				|| info.getOriginal_price() <= info.getPrice()) {
			discount.setText("特价");
			original.setVisibility(View.GONE);
		} else {
			original.setText(StrUtils.formatFloat(
					info.getOriginal_price(), "￥"));
			// setFlags replaces all paint flags, so anti-aliasing is set again together with the
			// strike-through.
			original.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			original.setVisibility(View.VISIBLE);
			discount.setText(StrUtils.getDiscount(
					info.getOriginal_price(),
					info.getPrice())
					+ "折");
			discount.setVisibility(View.VISIBLE);
		}
		from.setText(info.getSource_title());
		ImageView iv = (ImageView) holder[8];
		// Only an exact match with one of three source titles picks a badge drawable. Any other
		// title, including null, hides the badge.
		if(TextUtils.equals("手机天猫", info.getSource_title())){
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.ic_tmall_sj);
		}else if(TextUtils.equals("天猫国际", info.getSource_title())){
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.ic_tmall_gj);
		}else if (TextUtils.equals("天猫超市", info.getSource_title())){
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.ic_tmall_caoshi);
		}else{
			iv.setVisibility(View.GONE);
		}
		
		
		if(TextUtils.equals(info.getSource(), "360buy")){
			tv_jd.setVisibility(View.VISIBLE);
		}else{
			tv_jd.setVisibility(View.GONE);
		}
		// INVISIBLE, unlike GONE, keeps the marker's space in the layout.
		if (info.getIs_free_shipping() == 1) {
			post.setVisibility(View.VISIBLE);
		} else {
			post.setVisibility(View.INVISIBLE);
		}

	}
}
