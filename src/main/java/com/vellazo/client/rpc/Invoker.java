/*
 * Runs an Invocation against interface T and returns its Result, with Node's URL, availability and
 * destroy.
 */
package com.vellazo.client.rpc;

public interface Invoker<T> extends Node
{
	/**
	 * get service interface.
	 *
	 * @return service interface.
	 */
	Class<T> getInterface();

	/**
	 * invoke.
	 *
	 * @param invocation
	 * @return result
	 * @throws RpcException
	 */
	Result invoke(Invocation invocation) throws RpcException;
}
