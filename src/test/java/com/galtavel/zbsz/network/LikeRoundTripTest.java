/*
 * Runs like and unlike end to end through HttpAsyncLoader against the in-process server. It checks
 * the response fields, the server's favourites and the like count. It also checks how
 * HttpResponseUtils.DealResponse updates the Session and which changes it reports to observers.
 */
package com.galtavel.zbsz.network;

import android.content.Context;

import com.android.network.sdk.HttpAsyncLoader;
import com.android.network.sdk.ResponseEntity;
import com.android.ui.sdk.common.ObserverInfo;
import com.galtavel.zbsz.Session;
import com.galtavel.zbsz.TestServer;
import com.galtavel.zbsz.server.ShopServer;
import com.mobile.api.network.model.ResGetLikes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LikeRoundTripTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    static ResponseEntity like(Context context, long shareId, int flag) throws Exception {
        // A new loader for each call, so one request's listener never sees another's response.
        HttpAsyncLoader loader = new HttpAsyncLoader(context, HttpServiceWrapper.getServiceWrapper(context), 1);
        // A one-element array lets the lambda store the response it receives.
        ResponseEntity[] result = new ResponseEntity[1];
        loader.registerListener(0, (l, data) -> result[0] = data);
        // Action 4 with flag 1 likes the entry and flag 0 unlikes it, as the counts below show.
        loader.init(HttpApi.genReqParams(4, shareId, flag), 4, 1);
        loader.forceLoad();
        // The loader delivers on the main looper, so waitUntil must pump it until the listener
        // fires.
        TestServer.waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void aLikeChangesTheServerAndTheSession() throws Exception {
        ShopServer shop = TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Session session = Session.get(context);
        List<Object> told = new ArrayList<Object>();
        session.addObserver((o, data) -> told.add(data));

        ResponseEntity liked = like(context, 1004, 1);
        assertEquals(0, liked.response_code);
        assertEquals(4, liked.action);
        assertEquals(1, liked.refType);
        // Entry 1004 starts at 44 likes, so a like returns 45 and the unlike below returns 44.
        assertEquals(45, ((ResGetLikes) liked.data).getShare().getLike());
        assertEquals(1, shop.getFavorites().getShareList().size());
        HttpResponseUtils.DealResponse(4, context, liked.data);
        assertTrue(session.isFavorite(1004));
        // Adding a favourite notifies no observer; only the removal below does, with code 2 and
        // the removed ShareInfo.
        assertTrue(told.isEmpty());

        ResponseEntity unliked = like(context, 1004, 0);
        assertEquals(44, ((ResGetLikes) unliked.data).getShare().getLike());
        assertTrue(shop.getFavorites().getShareList().isEmpty());
        HttpResponseUtils.DealResponse(4, context, unliked.data);
        assertTrue(session.getFavoriteList().isEmpty());
        ObserverInfo info = (ObserverInfo) told.get(0);
        assertEquals(2, info.code);
        assertEquals(1004, ((com.mobile.api.network.model.ShareInfo) info.obj).getShare_id());

        // An entry the server doesn't know gives response_code -1 rather than an exception.
        assertEquals(-1, like(context, 999, 1).response_code);
    }
}
