/*
 * Binds ShareInfo items to cells that show the goods picture, name, price, a heart for the
 * favourite state and the like count. Each row's subviews are cached in its tag when the row is
 * created and read back by index when it is bound. The heart reports to OnLikeClickListener with
 * flag 0 when the item is already a favourite and 1 otherwise. A click anywhere else in the cell
 * goes to OnProductClickListener.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.android.ui.sdk.common.StrUtils;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.mobile.api.network.model.ShareInfo;

/**
 * Goods cells: picture, name, price and a heart with the like count. The heart reports a like (1)
 * or, for a favourite, an unlike (0); the rest of the cell reports a product click.
 */
public class WaterFallAdapter extends ImageAdapter<ShareInfo> {
    OnLikeClickListener mLikeListener;
    OnProductClickListener mProductListener;

    public WaterFallAdapter(Context context, OnLikeClickListener likeListener, OnProductClickListener productListener) {
        super(context);
        mLikeListener = likeListener;
        mProductListener = productListener;
    }

    @Override
    public View newView(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.waterfall_item, parent, false);
        // The array order is icon, name, price, heart, like count; setViewContent reads these by
        // index, so the two must stay in step.
        view.setTag(new View[] { view.findViewById(R.id.iv_goods), view.findViewById(R.id.tv_goods_name),
                view.findViewById(R.id.tv_goods_price), view.findViewById(R.id.iv_heart),
                view.findViewById(R.id.tv_like_count) });
        return view;
    }

    @Override
    public void setViewContent(View view, int position) {
        final ShareInfo info = mDataSource.get(position);
        View[] holder = (View[]) view.getTag();
        displayImage(info.getIcon(), (ImageView) holder[0]);
        ((TextView) holder[1]).setText(info.getName());
        ((TextView) holder[2]).setText(StrUtils.formatFloat(info.getPrice(), "￥"));
        // The favourite state is read from Session at bind time.
        final boolean liked = Session.get(mContext).isFavorite(info.getShare_id());
        holder[3].setSelected(liked);
        ((TextView) holder[4]).setText(String.valueOf(info.getLike()));
        // Listeners are set again on every bind, because recycled rows would otherwise keep the
        // previous item.
        holder[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag uses the state captured when the row was bound, so it changes only
                // after the row is bound again.
                mLikeListener.OnLikeClick(info, liked ? 0 : 1);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductListener.OnProductClick(info);
            }
        });
    }

    public interface OnLikeClickListener {
        /**
         * flag is 1 for a like and 0 for an unlike.
         */
        void OnLikeClick(ShareInfo info, int flag);
    }

    public interface OnProductClickListener {
        void OnProductClick(ShareInfo info);
    }
}
