/*
 * Builds ReqParams for an action from a variable argument list.
 */
package com.galtavel.zbsz.network;

import com.android.network.sdk.ReqParams;

public class HttpApi {

    /** A request for the action with the arguments of its MobileApi call, in their order. */
    public static ReqParams genReqParams(int action, Object... args) {
        // Primitive arguments are boxed, so each must box to the exact type HttpServiceWrapper
        // casts it to; for example, pass 5L, not 5, for a Long position.
        return new ReqParams(action, args);
    }
}
