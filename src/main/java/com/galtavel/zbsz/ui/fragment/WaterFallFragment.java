/*
 * Builds the home list on GoodsListFragment. Each header view is made once by its init method.
 * requestFinishImp fills whichever headers exist from every goods answer, then hands the goods to
 * the base class. Like clicks in cells go out through like, and the answer comes back to onLiked,
 * which patches the counts in place.
 */
package com.galtavel.zbsz.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.android.ui.sdk.adapter.ImageAdapter;
import com.galtavel.zbsz.adapter.ScrollViewImagePagerAdapter;
import com.galtavel.zbsz.adapter.WaterFallAdapter;
import com.galtavel.zbsz.ui.view.HomeCategoryView2;
import com.galtavel.zbsz.ui.view.HomeSubjectView;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetGoods;
import com.mobile.api.network.model.ShareInfo;

/**
 * The home tab: banners in a pager sized by "banner_ratio", the category row, the subjects when
 * "hasSubject", and the goods cells.
 */
public class WaterFallFragment extends GoodsListFragment implements WaterFallAdapter.OnLikeClickListener {
    ScrollViewImagePagerAdapter mBannerAdapter;
    HomeCategoryView2 mCategoryView;
    HomeSubjectView mSubjectView;

    public static WaterFallFragment newInstance(int type) {
        WaterFallFragment fragment = new WaterFallFragment();
        fragment.setType(type);
        return fragment;
    }

    @Override
    protected ImageAdapter<ShareInfo> initAdapter() {
        return new WaterFallAdapter(getActivity(), this, this);
    }

    @Override
    protected View initBannerView() {
        // A zero, negative or missing ratio means no banner, and mBannerAdapter then stays null.
        float ratio = getArguments().getFloat("banner_ratio", 0);
        if (ratio <= 0) {
            return null;
        }
        ViewPager pager = new ViewPager(getActivity());
        // Height follows screen width: a 1080-pixel-wide screen with ratio 0.5 gives a 540-pixel
        // pager, and the cast drops any fraction.
        int height = (int) (getResources().getDisplayMetrics().widthPixels * ratio);
        pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        mBannerAdapter = new ScrollViewImagePagerAdapter(getActivity());
        pager.setAdapter(mBannerAdapter);
        return pager;
    }

    @Override
    protected View initCategoryView() {
        mCategoryView = new HomeCategoryView2(getActivity());
        return mCategoryView;
    }

    @Override
    protected View initSubjectView() {
        // A missing hasSubject reads as false, so there is no subject view unless it is asked for.
        if (!getArguments().getBoolean("hasSubject")) {
            return null;
        }
        mSubjectView = new HomeSubjectView(getActivity());
        return mSubjectView;
    }

    @Override
    protected void requestFinishImp(ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> res) {
        // The banner adapter gets the list even when it is null. The category view is always made,
        // so only its list is checked. Subjects need both the view and a list.
        if (mBannerAdapter != null) {
            mBannerAdapter.setDataSource(res.getBannerList());
        }
        if (res.getCatList() != null) {
            mCategoryView.setDataSource(res.getCatList());
        }
        if (mSubjectView != null && res.getSubjectList() != null) {
            mSubjectView.clear();
            mSubjectView.setDataSource(res.getSubjectList());
        }
        super.requestFinishImp(res);
    }

    /** The liked item shows its new count. */
    @Override
    protected void onLiked(ShareInfo share) {
        // Every cell with the same share id gets the new count, duplicates included; one notify
        // then redraws the list.
        for (ShareInfo info : mDataSource) {
            if (info.getShare_id() == share.getShare_id()) {
                info.like = share.getLike();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnLikeClick(ShareInfo info, int flag) {
        // The cell chooses the flag; unlike the detail heart, nothing here checks the session.
        like(info.getShare_id(), flag);
    }

    @Override
    protected boolean isCache() {
        return true;
    }
}
