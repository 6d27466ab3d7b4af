/*
 * Describes one call to be made through an Invoker: the method name, its parameter types and
 * arguments, string attachments with a defaulting lookup, and the Invoker handling it.
 * Invoker.invoke takes it and returns a Result.
 */
package com.vellazo.client.rpc;

import java.util.Map;

public interface Invocation
{
	/**
	 * get method name.
	 *
	 * @return method name.
	 */
	String getMethodName();

	/**
	 * get parameter types.
	 *
	 * @return parameter types.
	 */
	Class<?>[] getParameterTypes();

	/**
	 * get arguments.
	 *
	 * @return arguments.
	 */
	Object[] getArguments();

	/**
	 * get attachments.
	 *
	 * @return attachments.
	 */
	Map<String, String> getAttachments();

	/**
	 * get attachment by key.
	 *
	 * @return attachment value.
	 */
	String getAttachment(String key);

	/**
	 * get attachment by key with default value.
	 *
	 * @return attachment value.
	 */
	String getAttachment(String key, String defaultValue);

	/**
	 * get the invoker in current context.
	 *
	 * @return invoker.
	 */
	Invoker<?> getInvoker();
}
