/*
 * Unchecked RPC failure that carries an int code beside its message. The message-only constructor
 * uses code 0, which HttpInvoker also uses for transport failures.
 */
package com.vellazo.client.rpc;

public class RpcException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final int code;

	public RpcException(String message)
	{
		this(0, message);
	}

	public RpcException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public RpcException(int code, String message, Throwable cause)
	{
		super(message, cause);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
