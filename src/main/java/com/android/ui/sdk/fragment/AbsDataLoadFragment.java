/*
 * Loads through loader 0 and switches between the data view and the state views from setContainer.
 * onCreateView registers the loader, and subclasses build their own view and call setContainer.
 * request then passes params to the loader and forces a load, and the answer arrives in
 * doAsyncLoadFinished. Codes 1 to 4 for showView select empty, data, loading or error. Clicking
 * the empty or error view calls onEmptyViewClicked.
 */
package com.android.ui.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ReqParams;
import com.android.network.sdk.ResponseEntity;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.view.MyProgress;

/**
 * A fragment that loads through loader 0 and shows one of: 1 empty, 2 its data view, 3 loading,
 * 4 error or offline.
 */
public abstract class AbsDataLoadFragment extends Fragment implements LoaderManager.LoaderCallbacks<ResponseEntity> {
    protected LayoutInflater mInflater;
    private View mEmptyView;
    private View mErrorView;
    private MyProgress mProgress;
    private TextView mEmptyTv;
    private ImageView mEmptyIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The loader is created through onCreateLoader but fetches nothing until request forces
        // it.
        getLoaderManager().initLoader(0, null, this);
        // Returns no view; subclasses call super and then return the view they build.
        return null;
    }

    public abstract View getDataView();

    protected abstract HttpAsyncLoader getHttpAsyncLoader(android.content.Context context);

    protected abstract void doAsyncLoadFinished(Loader<ResponseEntity> loader, ResponseEntity response);

    protected abstract void onEmptyViewClicked();

    /** Adds the empty, error and loading views to the container that also holds the data view. */
    protected void setContainer(ViewGroup container) {
        // The state layout is attached to the container itself, which already holds, or will hold,
        // the data view.
        mInflater.inflate(R.layout.view_load_state, container, true);
        mEmptyView = container.findViewById(R.id.ll_empty);
        mErrorView = container.findViewById(R.id.tv_error);
        mProgress = (MyProgress) container.findViewById(R.id.mp_loading);
        mEmptyTv = (TextView) container.findViewById(R.id.tv_empty);
        mEmptyIv = (ImageView) container.findViewById(R.id.iv_empty);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyViewClicked();
            }
        };
        // The same retry listener is on both the empty and the error view.
        mEmptyView.setOnClickListener(retry);
        mErrorView.setOnClickListener(retry);
    }

    protected void showView(int code) {
        View data = getDataView();
        if (data != null) {
            data.setVisibility(code == 2 ? View.VISIBLE : View.GONE);
        }
        // Before setContainer has run, only the data view is toggled.
        if (mProgress == null) {
            return;
        }
        mEmptyView.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(code == 4 ? View.VISIBLE : View.GONE);
        // The progress animation runs only for code 3 and is stopped for every other code.
        if (code == 3) {
            mProgress.start();
        } else {
            mProgress.stop();
        }
    }

    /** Sends a request through loader 0; its answer comes to doAsyncLoadFinished. */
    protected void request(ReqParams params, int action, int refType) {
        // Does nothing when the fragment is detached or loader 0 does not exist; no error is
        // reported.
        if (isAdded()) {
            Loader<ResponseEntity> loader = getLoaderManager().getLoader(0);
            if (loader != null) {
                ((HttpAsyncLoader) loader).init(params, action, refType);
                // init must come before forceLoad, because loadInBackground reads the values it
                // sets.
                loader.forceLoad();
            }
        }
    }

    protected TextView getEmptyTv() {
        return mEmptyTv;
    }

    protected ImageView getEmptyIv() {
        return mEmptyIv;
    }

    @Override
    public Loader<ResponseEntity> onCreateLoader(int id, Bundle args) {
        // The subclass supplies the loader, and its IServiceWrapper decides what each action
        // calls.
        return getHttpAsyncLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ResponseEntity> loader, ResponseEntity data) {
        doAsyncLoadFinished(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<ResponseEntity> loader) {
    }
}
