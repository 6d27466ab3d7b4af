/*
 * Shows the favourites kept in the Session as a waterfall list and keeps that list in step with
 * like changes, without loading the list itself from the server. The list is read from the session
 * at attach and handed to the base list through requestFinish once the view exists. refreshData
 * and the empty-view retry post it again. Like clicks are sent as action 4 through loader 0, and
 * replies with response_code 0 go to HttpResponseUtils. Between onStart and onStop the fragment
 * observes the session, and an update with code 2 removes the matching item from the shown data.
 */
package com.galtavel.zbsz.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.adapter.ImageAdapter;
import com.android.ui.sdk.common.ObserverInfo;
import com.android.ui.sdk.fragment.BaseListFragment;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.adapter.WaterFallAdapter;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.network.HttpResponseUtils;
import com.galtavel.zbsz.network.HttpServiceWrapper;
import com.galtavel.zbsz.ui.activity.WebViewActivity;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetGoods;
import com.mobile.api.network.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @warning This class is Deprecated
 */
@Deprecated
public class MyLikeFragment extends BaseListFragment<BannerInfo, CategoryInfo, ShareInfo> implements
        WaterFallAdapter.OnLikeClickListener, WaterFallAdapter.OnProductClickListener, Observer {
    /**
     * Tag for every message written through log.
     */
    private static String TAG = MyLikeFragment.class.getSimpleName();
    Session mSession;
    List<ShareInfo> mFavoriteList;
    TextView tv;
    ImageView iv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The session and its favourite list are taken at attach, before any view exists, so
        // onViewCreated can read mFavoriteList. The list reference is kept from this point on;
        // refreshData asks the session again instead.
        mSession = Session.get(getActivity());
        mFavoriteList = mSession.getFavoriteList();
        setType(1002);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty text and image are set on the base class's empty views before any data is
        // posted.
        tv = getEmptyTv();
        iv = getEmptyIv();
        tv.setText("你还没有喜欢的商品，快去小镇看看吧");
        iv.setImageResource(R.drawable.my_like_empty);
        // A post with no data comes first. The kept list, when it has at least one item, is then
        // posted with refType -1. So 3 favourites end in showView(2) and a 3-item post, while null
        // or an empty list ends in showView(1).
        requestFinish(1, null, false, false);
        if (mFavoriteList != null && mFavoriteList.size() > 0) { /* 取收藏列表存在ArrayList中 */
            showView(2);
            requestFinish(-1, mFavoriteList, false, true);
        } else {
            showView(1);
        }
    }

    /**
     * Repeats the steps of onViewCreated but asks the session for its current list, so favourites
     * added after attach are shown; mFavoriteList itself is left unchanged.
     */
    public void refreshData() {
        requestFinish(1, null, false, false);
        if(mSession.getFavoriteList()!=null&&mSession.getFavoriteList().size()>0){
            showView(2);
            requestFinish(-1,mSession.getFavoriteList(),false,true);
        }else{
            showView(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with deleteObserver in onStop, so session notifications
        // reach update only while the fragment is started.
        if (mSession != null)
            mSession.addObserver(this);
        log("onStart");
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void requestData(int refreType) {
        if (isLoading() || !isAdded())
            return;
    }

    /**
     * Returns the loader's own state when loader 0 exists; in every other case it reports true,
     * which requestData treats as busy.
     */
    private boolean isLoading() {
        if (isAdded()) {
            Loader<ResponseEntity> loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                return ((HttpAsyncLoader) loader).isLoading();
            }
        }
        return true;
    }

    @Override
    protected ImageAdapter<ShareInfo> initAdapter() {
        // An existing adapter is reused. A new WaterFallAdapter gets this fragment as both its
        // like and its product listener, which routes clicks to OnLikeClick and OnProductClick.
        ImageAdapter<ShareInfo> adapter = getAdapter();
        if (adapter == null) {
            adapter = new WaterFallAdapter(getActivity(), this, this);
        }
        return adapter;
    }

    @Override
    protected View initBannerView() {
        return null;
    }

    @Override
    protected View initCategoryView() {
        return null;
    }

    @Override
    protected View initSubjectView() {
        return null;
    }

    @Override
    protected HttpAsyncLoader getHttpAsyncLoader(Context context) {
        return new HttpAsyncLoader(getActivity(), HttpServiceWrapper.getServiceWrapper(getActivity()),
                1);
    }

    @Override
    protected void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response) {
        // Only action 4 replies with response_code 0 are acted on. Any failed reply finishes the
        // request with its own refType, no data and the current HasMore() value.
        if (response.response_code == 0) {
            switch (response.action) {
                case 4:
                    HttpResponseUtils.DealResponse(4, getActivity(), response.data);
                    break;
                default:
                    break;
            }
        } else {
            requestFinish(response.refType, null, HasMore(), false);
        }
    }

    private void doUpdateView(ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> res, int refType) {
        requestFinish(refType, null, false, true);
    }

    @Override
    public void OnLikeClick(ShareInfo info, int flag) {
        // The click is dropped when the fragment is not added or loader 0 is missing. The request
        // is built from action 4, the item's share id and flag, and forceLoad starts it even if
        // the loader already holds a result. Its reply comes back through doAsyncLoadFinished.
        if (isAdded()) {
            Loader<ResponseEntity> loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                ((HttpAsyncLoader) loader).init(HttpApi.genReqParams(4, info.getShare_id(),
                        flag), 4, 1);
                loader.forceLoad();
            }
        }
    }

    @Override
    protected void requestFinishImp(ResGetGoods res) {
    }

    @Override
    public void OnProductClick(ShareInfo info) {
        // The item's name and URL travel as the title and address extras of WebViewActivity.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("common_title", info.getName());
        intent.putExtra("webview_url", info.getUrl());
        startActivity(intent);
    }

    @Override
    protected void onEmptyViewClicked() {
        // Shows state 3, then after 500 ms, on the thread that made the Handler, repeats the
        // onViewCreated posting. It uses the list kept at attach, not the session's current one.
        showView(3);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showView(2);
                if (mFavoriteList != null && mFavoriteList.size() > 0) { /* 取收藏列表存在ArrayList中 */
                    showView(2);
                    requestFinish(-1, mFavoriteList, false, true);
                } else {
                    showView(1);
                }
            }
        }, 500);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            log("update");
            // The cast assumes every non-null notice from the session is an ObserverInfo.
            ObserverInfo obs = (ObserverInfo) data;
            switch (obs.code) {
                case 2: /* 喜欢的商品 */
                    // The loop walks a copy of mDataSource, so removing from mDataSource cannot
                    // disturb it; only the first item whose share id matches is removed. For shown
                    // ids 5, 7 and 9 and a notice for 7, two items remain and the adapter is
                    // refreshed. For a single shown item 7, none remain and showView(1) follows.
                    ArrayList<ShareInfo> list = new ArrayList<ShareInfo>(mDataSource);
                    if (obs.obj != null) {
                        ShareInfo info = (ShareInfo)obs.obj;
                        for (ShareInfo si : list) {
                            if (si.getShare_id() == info.getShare_id()) {
                                log("remove");
                                mDataSource.remove(si);
                                break;
                            }
                        }
                        if (mDataSource.size() > 0)
                            mAdapter.notifyDataSetChanged();
                        else
                            showView(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the observer here matches onStart, so the session holds no reference to a
        // stopped fragment.
        if (mSession != null) {
            mSession.deleteObserver(this);
        }
        log("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View initBrandView() {
        return null;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    @Override
    protected boolean isCache() {
        return true;
    }

}
