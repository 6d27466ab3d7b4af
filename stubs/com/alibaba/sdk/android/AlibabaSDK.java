// Stand-in for the Alibaba trade SDK (a billing/sign-in service that can't be had here): it hands
// out the trade services, which never take a payment.
package com.alibaba.sdk.android;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + type, e);
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }

    /** Drops the services handed out, with what they were asked to show. */
    public static synchronized void destroy() {
        SERVICES.clear();
    }
}
