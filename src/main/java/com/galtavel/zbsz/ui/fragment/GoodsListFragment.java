/*
 * Drives a goods list for one screen type. newInstance stores the id and query in the arguments,
 * requestData asks for page 1 of action 1 with them, and the base list fragment shows the answer.
 * Row taps and adapter product clicks both end in OnProductClick. Like requests (action 4) travel
 * the same request path, and doAsyncLoadFinished routes their answers to onLiked for subclasses to
 * use.
 */
package com.galtavel.zbsz.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import android.support.v4.content.Loader;

import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.adapter.ImageAdapter;
import com.android.ui.sdk.fragment.BaseListFragment;
import com.galtavel.zbsz.adapter.ListAlbumAdapter;
import com.galtavel.zbsz.adapter.ListNormalAdapter;
import com.galtavel.zbsz.adapter.WaterFallAdapter;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.network.HttpResponseUtils;
import com.galtavel.zbsz.network.HttpServiceWrapper;
import com.galtavel.zbsz.ui.activity.GoodsDetailActivity;
import com.galtavel.zbsz.ui.activity.SubjectDetailActivity;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetLikes;
import com.mobile.api.network.model.ShareInfo;

/**
 * A list of the goods query for a screen type (see MobileApi.getGoods): subjects (1004) as albums,
 * anything else as goods rows. A row opens its subject or its goods detail.
 */
public class GoodsListFragment extends BaseListFragment<BannerInfo, CategoryInfo, ShareInfo> implements
        WaterFallAdapter.OnProductClickListener {

    /**
     * The id and query go into the arguments bundle, a null query stored as "", so requestData can
     * read them back later. The type goes through setType instead.
     */
    public static GoodsListFragment newInstance(int type, long id, String query) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle b = new Bundle();
        b.putLong("id", id);
        b.putString("query", query == null ? "" : query);
        fragment.setArguments(b);
        fragment.setType(type);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row taps open the item the same way adapter clicks do. The cast requires every row item
        // to be a ShareInfo.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OnProductClick((ShareInfo) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    protected ImageAdapter<ShareInfo> initAdapter() {
        // Type 1004 draws subjects as album rows, and every other type draws normal rows. Both
        // adapters start with null data and get this fragment as their third argument.
        return mType == 1004 ? new ListAlbumAdapter(getActivity(), null, this)
                : new ListNormalAdapter(getActivity(), null, this);
    }

    @Override
    protected void requestData(int refType) {
        // Sends action 1 for page 1 with this type and the stored id and query. For example, a
        // search for shoes sends type 1003, id 0, query shoes, page 1.
        request(HttpApi.genReqParams(1, mType, getArguments().getLong("id"), getArguments().getString("query", ""), 1),
                1, refType);
    }

    @Override
    protected HttpAsyncLoader getHttpAsyncLoader(Context context) {
        return new HttpAsyncLoader(context, HttpServiceWrapper.getServiceWrapper(context), mType);
    }

    /** Likes (flag 1) or unlikes (0) the share on the server; the answer comes to onLiked. */
    protected void like(long shareId, int flag) {
        // Always sent with refType 1 over the list's own request path. That is why
        // doAsyncLoadFinished must tell this answer apart from the list's by its action.
        request(HttpApi.genReqParams(4, shareId, flag), 4, 1);
    }

    /** After the session took a like's answer: share is the item with its new like count. */
    protected void onLiked(ShareInfo share) {
    }

    @Override
    protected void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response) {
        // Anything but a like goes to the base class to fill the list. A like's answer is used
        // only with response code 0: HttpResponseUtils handles it first, then onLiked gets the
        // share. Any other code is dropped with nothing shown.
        if (response.action != 4) {
            super.doAsyncLoadFinished(loader, response);
        } else if (response.response_code == 0) {
            HttpResponseUtils.DealResponse(4, getActivity(), response.data);
            onLiked(((ResGetLikes) response.data).getShare());
        }
    }

    @Override
    public void OnProductClick(ShareInfo info) {
        // is_strategy 1 opens SubjectDetailActivity, which reads the item back from share_info;
        // any other value opens GoodsDetailActivity.
        Intent i = new Intent(getActivity(), info.getIs_strategy() == 1 ? SubjectDetailActivity.class
                : GoodsDetailActivity.class);
        i.putExtra("share_info", info);
        startActivity(i);
    }
}
