/*
 * Shows one product's detail screen from a serialized ShareInfo extra. A ProductDetailFragment
 * renders the body, a share popup is prefilled with the item's name, price, description and image,
 * and like clicks are passed to that fragment. The buy buttons are labelled and coloured by the
 * item's source. The same info object feeds the popup, the fragment arguments, the like count and
 * both buy handlers. Both buy buttons open info.getUrl(), either through the AlibabaSDK
 * ItemService or through WebViewActivity.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.webview.UiSettings;
import com.android.ui.sdk.common.StrUtils;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.base.TitleBaseFragmentActivity;
import com.galtavel.zbsz.ui.common.Utils;
import com.galtavel.zbsz.ui.fragment.ProductDetailFragment;
import com.galtavel.zbsz.ui.view.SharePopupWindow;
import com.mobile.api.network.model.ShareInfo;

/**
 * function:具体商品详情页
 */
public class GoodsDetailActivity extends TitleBaseFragmentActivity {

	ShareInfo info;
	TextView tv_like_num;
	SharePopupWindow sharePopupWindow;
	/**
	 * Prefix of the shared link; onCreate appends the item's share_id to it when filling the
	 * popup.
	 */
	String shareUrl = "http://203.0.113.10/note/3g/";

	public static final int REQUEST_THIS_PAGE = 10;
	Button bt_bug_click;
	View rl_like_click;
	ImageView mLike;
	CharSequence mTitle;
	/**
	 * Flips on every like click; in this class it is read only by the log line in that listener.
	 */
	boolean changeLike = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The share popup is built below from the "share_info" extra; without that extra only the
		// title bar is bound.
		setContentView(R.layout.activity_goods_detail);
		// The layout is set before super.onCreate, so the base class's onCreate already sees this
		// content view.
		super.onCreate(savedInstanceState);
		final ShareInfo info = (ShareInfo) getIntent().getSerializableExtra("share_info");
		if (null == info) {
			// An early return attaches no listeners, so the share icon can never call ShowShare
			// while sharePopupWindow is still null.
			return;
		}
		sharePopupWindow = new SharePopupWindow(getApplication());
		// A free-shipping flag of exactly 1 puts this label between the formatted price and the
		// description. Any other value leaves it empty.
		String order = info.getIs_free_shipping() == 1 ? "包邮 " : "";
		sharePopupWindow.setShareInfo(info.getName(), StrUtils.formatFloat(info.getPrice(), "￥") + " " + order
				+ info.getDesc(), info.getDetail_logo(), shareUrl + info.getShare_id());
		// 商品列表
		Bundle b = new Bundle();
		b.getBoolean("hasBanner", false);
		// Key spelled as it stands; the fragment reads it under this exact name.
		b.putCharSequence("chache_key", "product_my_like");
		b.putSerializable("share_info", info);
		final ProductDetailFragment f = ProductDetailFragment.newInstance(1007);
		f.setArguments(b);
		// The fragment goes into the ll_my_like container. The like listener below captures this
		// same instance through f.
		getSupportFragmentManager().beginTransaction().add(R.id.ll_my_like, f).commit();

		mTitle = getIntent().getCharSequenceExtra("common_title");
		// Falls back to the fixed default title when the extra is missing or empty.
		if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
			((TextView) findViewById(R.id.tv_title_detail)).setText(mTitle.toString());
		} else {
			((TextView) findViewById(R.id.tv_title_detail)).setText("宝贝详情");
		}
		findViewById(R.id.iv_menu_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowShare();
			}
		});

		mLike = (ImageView) findViewById(R.id.iv_like);
		rl_like_click = findViewById(R.id.rl_like_click);
		bt_bug_click = (Button) findViewById(R.id.bt_bug_click);

		tv_like_num = (TextView) findViewById(R.id.tv_like_num);
		tv_like_num.setText(info.getLike() + "");

		rl_like_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLike = !changeLike;
				Log.d("like", " onClick changeLike:" + changeLike);
				// The fragment updates both the heart image and the count text passed in here.
				f.OnHeartImageClick(mLike, tv_like_num);
			}
		});

		// Branch order matters. A "tmall" source whose source_title is the international label
		// skips this branch and reaches the third one. A source matching no branch keeps the
		// layout's default text and colour, and the second button stays visible.
		if (TextUtils.equals(info.getSource(), "tmall") && !TextUtils.equals(info.getSource_title(), "天猫国际")) {
			bt_bug_click.setText("去天猫购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#dc2625"));
		} else if (TextUtils.equals(info.getSource(), "taobao")) {
			bt_bug_click.setText("去淘宝购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#ff5001"));
		} else if (TextUtils.equals(info.getSource_title(), "天猫国际")) {
			bt_bug_click.setText("去天猫国际购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#884dff"));
		} else if (TextUtils.equals(info.getSource(), "360buy")) {
			bt_bug_click.setText("去京东购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#dc2625"));
			// For this source and the three below, only the first buy button remains.
			findViewById(R.id.bt_bug_click2).setVisibility(View.GONE);
		} else if (TextUtils.equals(info.getSource(), "amazon")) {
			bt_bug_click.setText("去亚马逊购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#dc2625"));
			findViewById(R.id.bt_bug_click2).setVisibility(View.GONE);
		} else if (TextUtils.equals(info.getSource(), "chaoshi")) {
			bt_bug_click.setText("去天猫超市购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#dc2625"));
			findViewById(R.id.bt_bug_click2).setVisibility(View.GONE);
		} else if (TextUtils.equals(info.getSource(), "suning")) {
			bt_bug_click.setText("去苏宁购买");
			bt_bug_click.setBackgroundColor(Color.parseColor("#dc2625"));
			findViewById(R.id.bt_bug_click2).setVisibility(View.GONE);
		}

		bt_bug_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first button always goes through ItemService, whatever the source. Both
				// callbacks are empty, so the trade result is ignored.
				ItemService service = AlibabaSDK.getService(ItemService.class);
				Log.d("testDetail", "info URL:" + info.getUrl() + " info.getSource():" + info.getSource());
					UiSettings uiSettings = new UiSettings();
					service.showPage(GoodsDetailActivity.this, new TradeProcessCallback() {

								@Override
								public void onPaySuccess(TradeResult tradeResult) {
								}

								@Override
								public void onFailure(int code, String msg) {
								}
							}, uiSettings, info.getUrl());
			}
		});

		findViewById(R.id.bt_bug_click2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemService service = AlibabaSDK.getService(ItemService.class);
				Log.d("testDetail", "info URL:" + info.getUrl() + " info.getSource():" + info.getSource());
				// Only these three source values use ItemService here. Every other source opens
				// the URL in WebViewActivity, with the source title and source as extras.
				if (TextUtils.equals(info.getSource(), "tmall") || TextUtils.equals(info.getSource(), "chaoshi")  || TextUtils.equals(info.getSource(), "taobao")) {
					UiSettings uiSettings = new UiSettings();
					service.showPage(GoodsDetailActivity.this, new TradeProcessCallback() {

								@Override
								public void onPaySuccess(TradeResult tradeResult) {
								}

								@Override
								public void onFailure(int code, String msg) {
								}
							}, uiSettings, info.getUrl());
				}else{
					Intent i = new Intent(GoodsDetailActivity.this, WebViewActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("common_title", info.getSource_title());
					i.putExtra("webview_url", info.getUrl());
					i.putExtra("share_source",info.getSource());
					Log.d("testDetail","startActivity");
					GoodsDetailActivity.this.startActivity(i);
				}
			}
		});


		// Setting a click listener makes the bottom bar clickable, so taps on it are consumed and
		// do not reach views underneath.
		findViewById(R.id.ll_botttom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.ib_cart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showCart(GoodsDetailActivity.this);
			}
		});

	}

	public void ShowShare() {
		// Centred over the whole window. sharePopupWindow exists only after onCreate passed its
		// null check.
		sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Puts both the heart and the count into the same selected state so their drawables show liked
	 * or unliked together.
	 */
	public void SetHeartView(boolean isSelected) {
		mLike.setSelected(isSelected);
		tv_like_num.setSelected(isSelected);
	}

}
