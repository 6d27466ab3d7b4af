/*
 * A single shared IServiceWrapper that turns ReqParams into MobileApi calls through
 * ServiceFactory. The action number selects the method, and each argument is cast by position to
 * the type that method takes. Any throw, including a wrong cast or an unknown action, comes back
 * to HttpAsyncLoader and becomes response_code -1.
 */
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

    /**
     * The context is not used; the same instance is always returned.
     */
    public static HttpServiceWrapper getServiceWrapper(Context context) {
        return INSTANCE;
    }

    @Override
    public Object request(ReqParams params) {
        MobileApi api = ServiceFactory.getService(MobileApi.class, false);
        // Arguments are positional; a wrong count gives ArrayIndexOutOfBoundsException, and a
        // wrong boxed type gives ClassCastException.
        Object[] args = params.args;
        switch (params.action) {
        case 1:
            // Action 1 takes four arguments: Integer, Long, String, Integer.
            return api.getGoods((Integer) args[0], (Long) args[1], (String) args[2], (Integer) args[3]);
        case 2:
            return api.getCategories((Long) args[0]);
        case 4:
            // Action 4 takes a Long and an Integer; HttpResponseUtils reads its answer as
            // ResGetLikes.
            return api.like((Long) args[0], (Integer) args[1]);
        case 5:
            return api.getFavorites();
        default:
            // Any other number, 3 included, throws.
            throw new IllegalArgumentException("unknown action " + params.action);
        }
    }
}
