/*
 * A ListView of T with optional header views, filled from ResGetGoods answers. onCreateView builds
 * the list and the state views and shows loading. onActivityCreated shows any cached answer and
 * asks for fresh data through requestData. Each successful answer replaces the rows and, when
 * isCache is true and a "chache_key" argument is set, is written back to PageCache for an hour.
 */
package com.android.ui.sdk.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.cache.PageCache;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.adapter.ImageAdapter;
import com.mobile.api.network.model.ResGetGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T under optional banner, category, subject and brand headers, filled from ResGetGoods
 * answers and, with isCache, kept in PageCache under the "chache_key" argument.
 */
public abstract class BaseListFragment<B, C, T> extends AbsDataLoadFragment {
    protected List<T> mDataSource = new ArrayList<T>();
    protected ImageAdapter<T> mAdapter;
    protected ListView mListView;
    protected int mType;
    /**
     * Taken from the last answer's has_more and read through HasMore.
     */
    private boolean mHasMore;
    private String mCacheKey;
    /**
     * Non-null only when caching is on, a key is set and the database opened.
     */
    private PageCache mPageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // The argument key is "chache_key", spelled as it stands; other code must use the same
        // spelling.
        CharSequence key = args == null ? null : args.getCharSequence("chache_key");
        mCacheKey = key == null ? null : key.toString();
        FrameLayout root = new FrameLayout(getActivity());
        mListView = new ListView(getActivity());
        for (View header : new View[] { initBannerView(), initCategoryView(), initSubjectView(), initBrandView() }) {
            if (header != null) {
                // Headers are added before setAdapter, as older ListView versions require. Passing
                // false makes them unselectable, so clicks on them do not count as item clicks.
                mListView.addHeaderView(header, null, false);
            }
        }
        mAdapter = initAdapter();
        // The adapter holds mDataSource itself, so requestFinish changes the rows in place and
        // then notifies.
        mAdapter.setDataSource(mDataSource);
        mListView.setAdapter(mAdapter);
        setContainer(root);
        // The list is added after the state views, so it is drawn on top of them and is hidden
        // when the state is not 2.
        root.addView(mListView);
        // Starts in the loading state until the cache or the loader answers.
        showView(3);
        return root;
    }

    /** Shows the cached answer at once; asks the server when there is none, it expired, or the list refreshes. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ResGetGoods<B, C, T> cached = null;
        if (isCache() && mCacheKey != null) {
            try {
                mPageCache = new PageCache(getActivity());
                // A cache miss, an unreadable entry or a wrong type all leave cached null.
                cached = mPageCache.getObject(mCacheKey, ResGetGoods.class);
            } catch (java.sql.SQLException e) {
                mPageCache = null;
            }
        }
        if (cached != null) {
            requestFinishImp(cached);
        }
        // cached == null short-circuits first, so isExpire is reached only when the cache is open.
        // With the default isRefreshable true, a request is always sent; only a non-refreshable
        // subclass with a fresh cache entry skips it.
        if (cached == null || isRefreshable() || mPageCache.isExpire(mCacheKey)) {
            requestData(1);
        }
    }

    @Override
    public View getDataView() {
        return mListView;
    }

    protected void setType(int type) {
        mType = type;
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean isCache() {
        return false;
    }

    protected abstract ImageAdapter<T> initAdapter();

    /** The header views above the rows; null is none. */
    protected View initBannerView() {
        return null;
    }

    protected View initCategoryView() {
        return null;
    }

    protected View initSubjectView() {
        return null;
    }

    protected View initBrandView() {
        return null;
    }

    protected abstract void requestData(int refType);

    @Override
    @SuppressWarnings("unchecked")
    protected void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response) {
        // Only a successful ResGetGoods counts; other data types and failures fall through.
        if (response.response_code == 0 && response.data instanceof ResGetGoods) {
            ResGetGoods<B, C, T> res = (ResGetGoods<B, C, T>) response.data;
            if (mPageCache != null) {
                // Stored for 60 * 60 = 3600 seconds.
                mPageCache.setObject(mCacheKey, res, 60 * 60);
            }
            requestFinishImp(res);
        } else if (mDataSource.isEmpty()) {
            showView(4);
        }
    }

    protected void requestFinishImp(ResGetGoods<B, C, T> res) {
        // Always replaces all rows, whatever refType the request carried.
        requestFinish(1, res.getShareList(), res.isHas_more(), true);
    }

    /** Replaces or appends the rows, then shows the list, or the empty view when it has none. */
    protected void requestFinish(int refType, List<T> data, boolean hasMore, boolean replace) {
        // replace false appends, for later pages.
        if (replace) {
            mDataSource.clear();
        }
        // Null data leaves the rows as they are but still updates mHasMore and the view state.
        if (data != null) {
            mDataSource.addAll(data);
        }
        mHasMore = hasMore;
        mAdapter.notifyDataSetChanged();
        // An empty result shows the empty view (1); otherwise the list (2).
        showView(mDataSource.isEmpty() ? 1 : 2);
    }

    protected boolean HasMore() {
        return mHasMore;
    }

    protected ImageAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onEmptyViewClicked() {
        // Shows loading again and requests the first page.
        showView(3);
        requestData(1);
    }
}
