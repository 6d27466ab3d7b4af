/*
 * Converts between Invokers and typed objects: getProxy exposes an Invoker as a T, and getInvoker
 * wraps a T at a URL.
 */
package com.vellazo.client.rpc;

public interface ProxyFactory
{
	/**
	 * create proxy.
	 *
	 * @param invoker
	 * @return proxy
	 */
	<T> T getProxy(Invoker<T> invoker) throws RpcException;

	/**
	 * create invoker.
	 *
	 * @param <T>
	 * @param proxy
	 * @param type
	 * @param url
	 * @return invoker
	 */
	<T> Invoker<T> getInvoker(T proxy, Class<T> type, URL url) throws RpcException;
}
