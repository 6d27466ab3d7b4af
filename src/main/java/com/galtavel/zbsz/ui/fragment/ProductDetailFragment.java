/*
 * Shows one item as the list's header, with the goods like it below, and keeps
 * GoodsDetailActivity's heart in step with the session's favourites. onCreate reads the item from
 * the arguments, and onActivityCreated sets the starting heart. OnHeartImageClick sends a like or
 * an unlike. The answer reaches onLiked, which writes the new count into the view that click
 * passed in and sets the heart again.
 */
package com.galtavel.zbsz.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ui.sdk.common.StrUtils;
import com.android.ui.sdk.common.SwitchImageLoader;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.ui.activity.GoodsDetailActivity;
import com.galtavel.zbsz.ui.view.ProductTagsView;
import com.mobile.api.network.model.ShareInfo;

/**
 * The item of "share_info" (picture, name, price, description, tags) above the goods like it; its
 * heart likes or unlikes the item on the server.
 */
public class ProductDetailFragment extends GoodsListFragment {
    ShareInfo mInfo;
    TextView mLikeNum;

    /**
     * Unlike GoodsListFragment.newInstance, this sets no arguments. The caller must supply a
     * bundle holding share_info before onCreate runs.
     */
    public static ProductDetailFragment newInstance(int type) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (ShareInfo) getArguments().getSerializable("share_info");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a GoodsDetailActivity; the heart starts from whether the session lists
        // this share as a favourite.
        super.onActivityCreated(savedInstanceState);
        ((GoodsDetailActivity) getActivity()).SetHeartView(Session.get(getActivity()).isFavorite(mInfo.getShare_id()));
    }

    @Override
    protected View initBannerView() {
        // Inflated against mListView without attaching, so the header gets the list's layout
        // params.
        View header = mInflater.inflate(R.layout.view_product_detail, mListView, false);
        SwitchImageLoader.getInstance().displayImage(mInfo.getDetail_logo(), (ImageView) header.findViewById(R.id.iv_detail_logo));
        ((TextView) header.findViewById(R.id.tv_detail_name)).setText(mInfo.getName());
        ((TextView) header.findViewById(R.id.tv_detail_price)).setText(StrUtils.formatFloat(mInfo.getPrice(), "￥"));
        ((TextView) header.findViewById(R.id.tv_detail_desc)).setText(mInfo.getDesc());
        final ProductTagsView tags = (ProductTagsView) header.findViewById(R.id.ptv_tags);
        if (mInfo.getTags() != null) {
            // The tags wrap by the view's width, so they are added once it has one.
            tags.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // Tags are added only when the width changes. The first layout goes from width
                    // 0 to, say, 720 and adds them, while a relayout at the same width adds
                    // nothing.
                    if (right - left != oldRight - oldLeft) {
                        tags.addAllTags(mInfo.getTags());
                    }
                }
            });
        }
        return header;
    }

    /** The item in the header shows whatever the answer brings: no goods like it (1) or a failure (4) keep the list. */
    @Override
    protected void showView(int code) {
        super.showView(code == 1 || code == 4 ? 2 : code);
    }

    @Override
    protected void requestData(int refType) {
        // The item's share id fills the id slot, with an empty query and page 1. The screen type
        // is whatever newInstance was given.
        request(HttpApi.genReqParams(1, mType, mInfo.getShare_id(), "", 1), 1, refType);
    }

    /** Likes the item, or unlikes it when it is a favourite; the answer sets the heart and the count. */
    public void OnHeartImageClick(ImageView heart, TextView likeNum) {
        // The count view is kept for onLiked, which writes to it.
        mLikeNum = likeNum;
        // Flag 0 when the session already has the item as a favourite, 1 otherwise. The heart is
        // left alone until the answer comes.
        like(mInfo.getShare_id(), Session.get(getActivity()).isFavorite(mInfo.getShare_id()) ? 0 : 1);
    }

    @Override
    protected void onLiked(ShareInfo share) {
        // The heart reads the session again, after HttpResponseUtils.DealResponse has already
        // handled this answer.
        mLikeNum.setText(String.valueOf(share.getLike()));
        ((GoodsDetailActivity) getActivity()).SetHeartView(Session.get(getActivity()).isFavorite(mInfo.getShare_id()));
    }
}
