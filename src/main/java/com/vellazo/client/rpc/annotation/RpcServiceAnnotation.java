/*
 * Runtime-retained type annotation giving a service's Domain, UrlPath and ServiceName;
 * RpcAnnotationManager caches it per interface class.
 */
package com.vellazo.client.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface RpcServiceAnnotation {

    String Domain();

    String UrlPath();

    String ServiceName();
}
