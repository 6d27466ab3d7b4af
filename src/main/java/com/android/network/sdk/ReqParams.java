/*
 * Holds the action number and the positional arguments for one API call.
 */
package com.android.network.sdk;

/**
 * One request: the action and the arguments of its API call.
 */
public class ReqParams {
    /**
     * Selects the call in IServiceWrapper.request.
     */
    public final int action;
    /**
     * Kept by reference; the wrapper casts each element by position.
     */
    public final Object[] args;

    public ReqParams(int action, Object[] args) {
        this.action = action;
        this.args = args;
    }
}
