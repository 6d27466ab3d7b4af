/*
 * Thin static wrapper that reads one annotation of a given type from a reflective element,
 * returning null when it is absent.
 */
package com.vellazo.client.rpc.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class AnnotationUtils
{
	public static <A extends Annotation> A getAnnotation(Class<A> type, AnnotatedElement element)
	{
		return element.getAnnotation(type);
	}
}
