/*
 * Lists hot search entries under sticky section headers and reports a tap on an entry's text as
 * the entry's name. Each row carries a section id, which getHeaderId returns, so neighbouring rows
 * with the same id share one header. getHeaderView shows that row's header text. Rows of section 2
 * also show an icon. Taps go to a listener set through setOnItemClickListener; until one is set,
 * taps do nothing.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.android.ui.sdk.adapter.model.StickyInfo;
import com.galtavel.zbsz.R;
import com.mobile.api.network.model.ShareInfo;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchHotAdapter extends ImageAdapter<StickyInfo<ShareInfo>>
		implements StickyListHeadersAdapter {
	OnItemClickListener mOnItemClickListener;

	public SearchHotAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(ViewGroup parent, int position) {
		// Inflating against the parent without attaching keeps the layout parameters of the
		// layout's root.
		final View view = mInflater.inflate(
				R.layout.search_hot_sticky_list_item_layout, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.text);
		holder.image = (ImageView) view.findViewById(R.id.iv_search_hot_history);
		holder.ll_text = view.findViewById(R.id.ll_text);
		view.setTag(holder);
		return view;
	}

	@Override
	public void setViewContent(View view, int position) {
		final StickyInfo<ShareInfo> sticky = mDataSource.get(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.text.setText(sticky.getShare().getName());

		if (sticky.getId() == 2) {
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		// The text and its wrapper get the same handler, so a tap on either one reports the name.
		holder.text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(sticky.getShare().getName());
				}
			}
		});
		holder.ll_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(sticky.getShare().getName());
				}
			}
		});
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final StickyInfo<ShareInfo> sticky = mDataSource.get(position);
		HeaderViewHolder holder;
		// Header views are recycled: a new view and holder are made only when none is passed in.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater
					.inflate(R.layout.search_hot_sticky_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// set header char

		final CharSequence headerChar = sticky.getHeader();
		holder.text.setText(headerChar);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		final StickyInfo<ShareInfo> sticky = mDataSource.get(position);
		return sticky.getId();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public static interface OnItemClickListener {

		void onClick(String text);

	}

	protected class HeaderViewHolder {
		TextView text;
	}

	protected class ViewHolder {
		TextView text;
		ImageView image;
		View ll_text;
	}

}
