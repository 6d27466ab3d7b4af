/*
 * Adds a two-argument init for callers that run the loader without a LoaderManager; it always
 * passes refType 0.
 */
package com.android.network.sdk;

import android.content.Context;

/**
 * The same loader, driven by its caller through registerListener and forceLoad instead of a
 * LoaderManager.
 */
public class HttpNoLoaderMgAsyncLoader extends HttpAsyncLoader {

    public HttpNoLoaderMgAsyncLoader(Context context, IServiceWrapper wrapper, int type) {
        super(context, wrapper, type);
    }

    public void init(ReqParams reqParams, int action) {
        // refType 0 means the ResponseEntity comes back with refType 0.
        init(reqParams, action, 0);
    }
}
