/*
 * Applies a successful answer to the app's state, chosen by action number.
 */
package com.galtavel.zbsz.network;

import android.content.Context;

import com.galtavel.zbsz.Session;
import com.mobile.api.network.model.ResGetLikes;

public class HttpResponseUtils {

    /** Applies a successful answer to the session: action 4 brings the favourites after a like. */
    public static void DealResponse(int action, Context context, Object data) {
        switch (action) {
        case 4:
            // The ResGetLikes share list becomes the new favourites, and Session tells observers
            // about removed items.
            Session.get(context).OnFavoriteSynchronizationComplete(((ResGetLikes) data).getShareList());
            break;
        // Answers to all other actions are not applied here.
        default:
            break;
        }
    }
}
