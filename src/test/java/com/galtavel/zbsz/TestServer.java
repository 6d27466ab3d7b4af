/*
 * Owns one in-process ShopServer behind an RpcEndpoint serving MobileApi, kept in static fields
 * that tests share. start always stops the previous endpoint first, and waitUntil pumps the
 * Robolectric main looper so asynchronous loads can deliver their results.
 */
package com.galtavel.zbsz;

import android.content.Context;

import com.galtavel.zbsz.server.RpcEndpoint;
import com.galtavel.zbsz.server.ShopServer;
import com.mobile.api.network.MobileApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The server stand-in, in-process on the address of the app's server_url setting. */
public class TestServer {
    static RpcEndpoint endpoint;
    public static ShopServer shop;

    /** Starts a fresh server (no favourites) and a fresh session. */
    public static ShopServer start() throws Exception {
        stop();
        shop = new ShopServer();
        endpoint = new RpcEndpoint(MobileApi.class, shop);
        Context context = RuntimeEnvironment.getApplication();
        endpoint.start(Integer.parseInt(context.getString(R.string.server_url).replaceAll(".*:", "")));
        // Closes the session so state from earlier tests does not carry over.
        Session.get(context).close();
        return shop;
    }

    public static void stop() {
        if (endpoint != null) {
            endpoint.stop();
            endpoint = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling before each recheck runs the callbacks posted so far. The final idle after
            // the loop flushes whatever the last step posted.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
