/*
 * Shows a full-screen dimmed popup holding a take-photo, pick-photo and cancel panel that slides
 * in and out. All three button clicks reach the caller's listener. Cancel, and a tap above the
 * panel, start the slide-out animation, and its end listener dismisses the window. Only
 * showAsDropDown makes the panel visible, so other show methods leave it hidden.
 */
package com.galtavel.zbsz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galtavel.zbsz.R;

public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;
	Animation in, out;
	private View selectView;

	public SelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
		super(context);
		in = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
		out = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal waits until the slide-out finishes, so the panel is seen leaving
				// before the window closes.
				dismiss();

			}
		});

		// 加载布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.activity_select_pic_popup_window, null);

		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismissAnima();
				// Cancel starts the dismissal first and then also passes the click to the caller.
				// The two photo buttons do not dismiss the popup, so the caller must.
				itemsOnClick.onClick(v);
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent_4d000000));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		selectView = mMenuView.findViewById(R.id.pop_layout);
		// The panel starts invisible until showAsDropDown animates it in.
		selectView.setVisibility(View.INVISIBLE);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Both the panel top and event.getY() are in mMenuView's coordinates, so a release
				// above the panel dismisses the popup. Returning true consumes every touch on the
				// backdrop.
				int height = selectView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismissAnima();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);

		// 添加你需要的动画效果
		selectView.startAnimation(in);
		// Made visible right after the slide-in starts, so the panel appears through the
		// animation.
		selectView.setVisibility(View.VISIBLE);
	}

	public void dismissAnima() {
		// The panel is marked invisible at once, but the running animation still draws it until it
		// ends. After that it stays hidden and the end listener dismisses the window.
		selectView.startAnimation(out);
		selectView.setVisibility(View.INVISIBLE);
	}

}
