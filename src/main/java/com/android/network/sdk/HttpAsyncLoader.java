/*
 * Runs one request at a time on a loader background thread through IServiceWrapper. init stores
 * the request, forceLoad starts it, and deliverResult hands back a ResponseEntity tagged with the
 * action and refType from init. mLoading tracks whether a forced load is still waiting for its
 * result. An answer that arrives while the loader is stopped is held and delivered again when it
 * starts.
 */
package com.android.network.sdk;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

/**
 * Runs the request given to init off the main thread; the action and refType come back in the
 * ResponseEntity.
 */
public class HttpAsyncLoader extends AsyncTaskLoader<ResponseEntity> {
    /**
     * Turns a ReqParams into the call's return value; any exception it throws becomes
     * response_code -1.
     */
    protected final IServiceWrapper mWrapper;
    protected final int mType;
    private ReqParams mParams;
    private int mAction;
    private int mRefType;
    /**
     * Volatile because onForceLoad and deliverResult may run on a different thread from the one
     * that calls isLoading.
     */
    private volatile boolean mLoading;
    private ResponseEntity mUndelivered;

    public HttpAsyncLoader(Context context, IServiceWrapper wrapper, int type) {
        super(context);
        mWrapper = wrapper;
        mType = type;
    }

    /**
     * Must be called before forceLoad, since loadInBackground reads these fields; a second init
     * replaces the first.
     */
    public void init(ReqParams reqParams, int action, int refType) {
        mParams = reqParams;
        mAction = action;
        mRefType = refType;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    protected void onForceLoad() {
        mLoading = true;
        super.onForceLoad();
    }

    @Override
    public ResponseEntity loadInBackground() {
        // response_code starts at 0, which means success unless the catch below sets it.
        ResponseEntity entity = new ResponseEntity();
        entity.action = mAction;
        entity.refType = mRefType;
        try {
            entity.data = mWrapper.request(mParams);
        } catch (Exception e) {
            Log.w("HttpAsyncLoader", "action " + mAction + " failed", e);
            // On failure, data stays null and only the code tells the caller what happened.
            entity.response_code = -1;
        }
        return entity;
    }

    /** An answer that came while the loader was not started goes out when it starts. */
    @Override
    protected void onStartLoading() {
        // No load is started here, so a loader that has never been forced delivers nothing until
        // its owner calls forceLoad.
        if (mUndelivered != null) {
            deliverResult(mUndelivered);
        }
    }

    @Override
    public void deliverResult(ResponseEntity data) {
        mLoading = false;
        // If the loader is stopped, the super call does not pass the answer on, so it is kept for
        // onStartLoading; once started, the copy is dropped.
        mUndelivered = isStarted() ? null : data;
        super.deliverResult(data);
    }
}
