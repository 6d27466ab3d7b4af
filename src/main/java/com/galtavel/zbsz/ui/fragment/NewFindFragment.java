/*
 * Shows first-level categories in a ListView, each row holding its child categories, reading a
 * disk cache first and the server second. onCreateView builds the frame and list and starts
 * ReadCacheTask. A cached result is shown and, if expired under mKey, refreshed by a request
 * through loader 0. An empty cache leads to a request, or to showView(4) without network. A
 * successful server reply replaces the list contents and is written back to the cache by
 * SaveCacheTask on a background thread. mPageCache is shared by both tasks and may stay null, in
 * which case reading yields nothing and saving is skipped.
 */
package com.galtavel.zbsz.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cache.PageCache;
import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.common.UiUtils;
import com.android.ui.sdk.common.Utils;
import com.android.ui.sdk.fragment.AbsDataLoadFragment;
import com.android.ui.sdk.thread.BackgroundTask;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.network.HttpApi;
import com.galtavel.zbsz.network.HttpServiceWrapper;
import com.galtavel.zbsz.ui.view.FindCategoryView;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetCategories;

import java.sql.SQLException;
import java.util.List;

/**
 * 发现的fragment
 */
public class NewFindFragment extends AbsDataLoadFragment {

    /**
     * 建立一个新的Fragment
     */
    public static NewFindFragment newInstance(int type) {
        return new NewFindFragment();
    }

    /**
     * Session
     */
    Session mSession;
    private PageCache mPageCache;
    protected SaveCacheTask mSaveCacheTask = new SaveCacheTask();

    /** 缓存使用的key */
    String mKey = "new_home_find_fragement";

    /**
     * 数据List
     */
    ListView mListView;
    /**
     * 根
     */
    ViewGroup mViewGroup;
    /** 分类列表 */
    CategoryListAdapter mListAdapter;

    @Override
    public void onAttach(Activity activity) {
        mSession = Session.get(activity);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // On SQLException the trace is only printed and mPageCache stays null, so the page
            // neither reads nor saves a cache and asks the server.
            mPageCache = new PageCache(getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mViewGroup = new FrameLayout(getActivity());
        mViewGroup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mListView = new ListView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setDivider(null);
        mListView.setLayoutParams(params);
        mListView.setVerticalScrollBarEnabled(false);
        mListAdapter = new CategoryListAdapter(getActivity(), R.layout.find_item, R.id.tv_categroy_name);
        // 底部留白的Footer
        View footerView = new View(getActivity());
        AbsListView.LayoutParams vLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dip2px(getActivity(), 47.667f));
        footerView.setLayoutParams(vLp);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mListAdapter);
        setContainer(mViewGroup);
        mViewGroup.addView(mListView);
        // State 3 stays on screen until ReadCacheTask's result reaches requestFinishImp. That call
        // replaces it with the list, the empty state or state 4.
        showView(3);
        new ReadCacheTask().execute();
        return mViewGroup;
    }

    @Override
    public View getDataView() {
        return mListView;
    }

    private void requestData(int refreType) {
        // Nothing is sent when the fragment is detached or loader 0 has not been created. The
        // request uses action 2 and the given refreType, and forceLoad sends it even if a result
        // exists; the reply arrives in doAsyncLoadFinished.
        if (isAdded()) {
            Loader<ResponseEntity> loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                ((HttpAsyncLoader)loader).init(HttpApi.genReqParams(2, 300L),
                        2,
                        refreType);
                loader.forceLoad();
            }
        }
    }

    @Override
    protected HttpAsyncLoader getHttpAsyncLoader(Context context) {
        return new HttpAsyncLoader(getActivity(),
                HttpServiceWrapper.getServiceWrapper(getActivity()), 6);
    }

    @Override
    protected void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response) {
        // On success the categories are shown first and then saved. Any failure shows state 4 and
        // leaves the current rows and the cache as they are.
        if (response.response_code == 0) {
            ResGetCategories res = (ResGetCategories)response.data;
            requestFinish(1, res.getCatList(), false, true);
            saveContentToDisk(res);
        } else {
            showView(4);
        }
    }

    protected void requestFinish(int refresh, List<CategoryInfo> data, boolean hasMore, boolean replace) {
        // Only the adapter and data decide the outcome; the other parameters do not affect it. The
        // adapter is cleared before addAll, so each call replaces the rows: 5 categories give 5
        // rows, while null or an empty list shows state 1 and keeps the old rows.
        if (mListAdapter != null && data != null && data.size() >= 1) {
            showView(2);
            mListAdapter.clear();
            mListAdapter.addAll(data);
        } else {
            showView(1);
        }
    }

    protected void requestFinishImp(ResGetCategories res) {
        // A null result means no cache entry was read. Without network state 4 is shown; with
        // network the categories are requested. A cached result is shown at once, and checkExpire
        // may also start a request whose reply later replaces it.
        if (res == null) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                showView(4);
            } else {
                requestData(1);
            }
        } else {
            checkExpire();
            requestFinish(1, res.getCatList(), false, true);
        }
    }

    @Override
    public void onDestroyView() {
        mViewGroup.removeAllViews();
        super.onDestroyView();
    }

    private void checkExpire() {
        // 判断缓存是否过期
        if (isExpire()) {
            requestData(1);
        }
    }

    private boolean isExpire() {
        // mPageCache is non-null here. In this class checkExpire runs only after ReadCacheTask
        // returned a non-null entry, and it can do that only when mPageCache exists.
        return mPageCache.isExpire(mKey);

    }

    protected void saveContentToDisk(ResGetCategories res) {
        if (TextUtils.isEmpty(mKey) || mPageCache == null) {
            return;
        }
        // The parameters are the key, the response, 60 * 60 = 3600 as the expiry for PageCache,
        // and a fourth value that doInBackground never reads. A task runs only once, so each save
        // takes a new one.
        mSaveCacheTask = new SaveCacheTask();
        mSaveCacheTask.execute(mKey, res, 60 * 60, true);
    }

    @Override
    protected void onEmptyViewClicked() {
        // Tapping the empty view retries only when a network is available; otherwise the tap does
        // nothing.
        if (Utils.isNetworkAvailable(getActivity())) {
            requestData(1);
        }
    }

    /**
     * 异步读取缓存的分类数据
     */
    private class ReadCacheTask extends BackgroundTask<Void, Void, ResGetCategories> {
        @Override
        protected ResGetCategories doInBackground(Void... params) {
            // Runs off the main thread. With no cache object the task yields null, the same result
            // as an empty cache.
            return mPageCache == null ? null : mPageCache.getObject(mKey, ResGetCategories.class);
        }

        @Override
        protected void onPostExecute(ResGetCategories res) {
            // Here null means nothing was read from cache for mKey. A page that has left by now
            // shows nothing; a new view reads the cache again.
            if (isAdded()) {
                requestFinishImp(res);
            }
            super.onPostExecute(res);
        }
    }

    private class SaveCacheTask extends BackgroundTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            // Parameters are read by position, in the order saveContentToDisk passes them. The
            // expiry is unboxed from an Integer, so it must be passed as an int value.
            final String key = (String)params[0];
            final ResGetCategories content = (ResGetCategories)params[1];
            final int expireTime = (Integer)params[2];
            mPageCache.setObject(key, content, expireTime);
            return null;
        }
    }

    /** 一级分类的adapter */
    private class CategoryListAdapter extends ArrayAdapter<CategoryInfo> {

        public CategoryListAdapter(Context context, int resource, int fieldId) {
            super(context, resource, fieldId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.find_item, parent, false);
            }
            // A recycled row is reused. Its child views come from a View[] tag when one is
            // present; otherwise they are looked up by id in the row.
            View[] holder = (View[])v.getTag();
            if (holder == null) {
                holder = new View[] {
                        v.findViewById(R.id.tv_categroy_name), v.findViewById(R.id.gr_children_container)
                };
            }
            TextView tv = (TextView)holder[0];
            FindCategoryView gv = (FindCategoryView)holder[1];
            /** 最后一个条目不显示底部背景 */
            if (position == getCount() - 1) {
                gv.setBackgroundResource(android.R.color.transparent);

            } else {
                gv.setBackgroundResource(R.drawable.shape_background_bottom_20px);
            }
            final CategoryInfo info = getItem(position);
            tv.setText(info.getName());
            // Each row's FindCategoryView gets that category's sub-list, so child categories are
            // drawn inside their parent's row.
            gv.setDataSource(info.getSubList());
            return v;
        }
    }
}
