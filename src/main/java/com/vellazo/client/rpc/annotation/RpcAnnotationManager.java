/*
 * Caches, per service interface, its RpcServiceAnnotation and the RpcMethodAnnotation of each
 * declared method, reading them through AnnotationUtils on first lookup. Both getters scan a class
 * they have not seen before, then answer from the two static maps.
 */
package com.vellazo.client.rpc.annotation;

import com.vellazo.client.rpc.utils.AnnotationUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RpcAnnotationManager {
    public static Map<Class<?>, RpcServiceAnnotation> dictRpcServices = new HashMap<Class<?>, RpcServiceAnnotation>();

    public static Map<Class<?>, Map<Method, RpcMethodAnnotation>> dictRpcMethods = new HashMap<Class<?>, Map<Method, RpcMethodAnnotation>>();

    private static void initService(Class<?> service) {
        RpcServiceAnnotation svcAnno = AnnotationUtils.getAnnotation(RpcServiceAnnotation.class, service);
        // The entry is stored even when svcAnno is null, so containsKey marks the class as scanned
        // and it is not read again.
        dictRpcServices.put(service, svcAnno);
        Map<Method, RpcMethodAnnotation> mapMethod = new HashMap<Method, RpcMethodAnnotation>();
        // Only methods declared on the class itself are scanned; inherited ones are not.
        for (Method m : service.getDeclaredMethods()) {
            RpcMethodAnnotation methodAnno = AnnotationUtils.getAnnotation(RpcMethodAnnotation.class, m);
            if (methodAnno != null) {
                mapMethod.put(m, methodAnno);
            }
        }
        dictRpcMethods.put(service, mapMethod);
    }

    public static RpcServiceAnnotation getServiceAnnotation(Class<?> service) {
        if (!dictRpcServices.containsKey(service)) {
            initService(service);
        }
        return dictRpcServices.get(service);
    }

    public static RpcMethodAnnotation getMethodAnnotation(Class<?> service, String methodName) {
        if (!dictRpcServices.containsKey(service)) {
            initService(service);
        }
        RpcMethodAnnotation annotation = null;
        Map<Method, RpcMethodAnnotation> methods = dictRpcMethods.get(service);
        // Matches by Java method name only, so among overloads the first in HashMap iteration
        // order wins; returns null when no name matches.
        for (Method key : methods.keySet()) {
            if (methodName.equals(key.getName())) {
                annotation = methods.get(key);
                break;
            }
        }
        return annotation;
    }
}
