/*
 * Abstract base whose only demand is that subclasses supply a returned RpcContext.
 */
package com.vellazo.client.rpc;

public abstract class RpcContext
{
	public abstract RpcContext returnContext();
}
