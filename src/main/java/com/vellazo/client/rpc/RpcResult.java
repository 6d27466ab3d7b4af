/*
 * Immutable outcome of one call, holding a value and possibly a Throwable. recreate rethrows the
 * exception when there is one and otherwise returns the value; the JDK proxy relies on this to
 * surface errors to callers.
 */
package com.vellazo.client.rpc;

import java.util.Collections;
import java.util.Map;

public class RpcResult implements Result
{
	private final Object value;

	private final Throwable exception;

	public RpcResult(Object value, Throwable exception)
	{
		this.value = value;
		this.exception = exception;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public Throwable getException()
	{
		return exception;
	}

	@Override
	public boolean hasException()
	{
		return exception != null;
	}

	@Override
	public Object recreate() throws Throwable
	{
		// A non-null exception wins even when a value was also supplied.
		if (exception != null)
		{
			throw exception;
		}
		return value;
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
	@Deprecated
	public Object getResult()
	{
		return value;
	}
}
