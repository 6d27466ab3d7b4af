/*
 * Holds one loader result, tagged with the action and refType of its request.
 */
package com.android.network.sdk;

/**
 * The outcome of one request: response_code 0 with its data, or non-zero when the call failed.
 */
public class ResponseEntity {
    /**
     * 0 on success; HttpAsyncLoader sets -1 when the call threw.
     */
    public int response_code;
    public Object data;
    public int action;
    public int refType;
}
