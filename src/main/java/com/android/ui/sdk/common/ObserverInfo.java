/*
 * Carries the message sent to Session observers: a code plus the object it concerns.
 */
package com.android.ui.sdk.common;

/**
 * What observers of the session are told: code 2 means a favourite was removed, obj is that item.
 */
public class ObserverInfo {
    /**
     * Session sends 2 for a favourite that is no longer on the server.
     */
    public int code;
    public Object obj;

    public ObserverInfo(int code, Object obj) {
        this.code = code;
        this.obj = obj;
    }
}
