package com.galtavel.zbsz.network;

import android.content.Context;

import com.android.network.sdk.IServiceWrapper;
import com.android.network.sdk.ReqParams;
import com.mobile.api.network.MobileApi;
import com.vellazo.client.rpc.api.ServiceFactory;

/**
 * Maps a request action to its MobileApi call through the RPC client.
 */
public class HttpServiceWrapper implements IServiceWrapper {
    private static final HttpServiceWrapper INSTANCE = new HttpServiceWrapper();

    public static HttpServiceWrapper getServiceWrapper(Context context) {
        return INSTANCE;
    }

    @Override
    public Object request(ReqParams params) {
        MobileApi api = ServiceFactory.getService(MobileApi.class, false);
        Object[] a = params.args;
        switch (params.action) {
        case 1:
            return api.getGoods((Integer) a[0], (Long) a[1], (String) a[2], (Integer) a[3]);
        case 2:
            return api.getCategories((Long) a[0]);
        case 4:
            return api.like((Long) a[0], (Integer) a[1]);
        case 5:
            return api.getFavorites();
        default:
            throw new IllegalArgumentException("unknown action " + params.action);
        }
    }
}
