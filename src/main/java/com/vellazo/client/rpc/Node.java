/*
 * Common lifecycle of an endpoint: its URL, an availability check and destroy.
 */
package com.vellazo.client.rpc;

public interface Node
{
	/**
	 * get url.
	 */
	URL getUrl();

	/**
	 * is available.
	 */
	boolean isAvailable();

	/**
	 * destroy.
	 */
	void destroy();
}
