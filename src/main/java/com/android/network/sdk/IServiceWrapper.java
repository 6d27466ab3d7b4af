/*
 * Turns one request into an API call and returns its result or throws.
 */
package com.android.network.sdk;

/**
 * Maps a request to the app's API call and returns what the call returned.
 */
public interface IServiceWrapper {
    Object request(ReqParams params) throws Exception;
}
