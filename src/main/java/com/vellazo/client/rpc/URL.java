/*
 * Holds a service base address, normalised for appending a path.
 */
package com.vellazo.client.rpc;

// a service's address, e.g. "http://127.0.0.1:8080"; the invoker appends the service's UrlPath
public class URL
{
	private final String address;

	public URL(String address)
	{
		this.address = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
	}

	@Override
	public String toString()
	{
		return address;
	}
}
