/*
 * Invocation built for each proxied call. The method name and parameter types come straight from
 * the reflected Method, and the arguments are held as passed. Attachments are always empty, so
 * getAttachment returns null or the given default.
 */
package com.vellazo.client.rpc;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public class RpcInvocation implements Invocation
{
	private final Method method;

	private final Object[] arguments;

	private final Invoker<?> invoker;

	public RpcInvocation(Method method, Object[] arguments, Invoker<?> invoker)
	{
		this.method = method;
		// Held as given. The JDK proxy passes null here for a method with no parameters.
		this.arguments = arguments;
		this.invoker = invoker;
	}

	@Override
	public String getMethodName()
	{
		return method.getName();
	}

	@Override
	public Class<?>[] getParameterTypes()
	{
		return method.getParameterTypes();
	}

	@Override
	public Object[] getArguments()
	{
		return arguments;
	}

	@Override
	public Map<String, String> getAttachments()
	{
		return Collections.emptyMap();
	}

	@Override
	public String getAttachment(String key)
	{
		return null;
	}

	@Override
	public String getAttachment(String key, String defaultValue)
	{
		return defaultValue;
	}

	@Override
	public Invoker<?> getInvoker()
	{
		return invoker;
	}
}
