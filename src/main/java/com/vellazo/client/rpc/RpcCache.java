/*
 * String-keyed cache contract for client-side request caching, with a default implementation
 * backed by LRUCache.
 */
package com.vellazo.client.rpc;

import com.vellazo.client.rpc.utils.LRUCache;

/**
 * 缓存容器接口
 */
public interface RpcCache
{

	void put(String key, Object value);

	Object get(String key);

	boolean containsKey(String key);

	void remove(String key);

	int size();

	void clear();

	static class DefaultRpcCache implements RpcCache
	{
		/**
		 * Every method delegates to this LRUCache created with capacity 100; what happens to
		 * entries once it is full is decided by LRUCache.
		 */
		LRUCache<String, Object> inner = new LRUCache<>(100);

		@Override
		public void put(String key, Object value)
		{
			inner.put(key, value);
		}

		@Override
		public Object get(String key)
		{
			return inner.get(key);
		}

		@Override
		public boolean containsKey(String key)
		{
			return inner.containsKey(key);
		}

		@Override
		public void remove(String key)
		{
			inner.remove(key);
		}

		@Override
		public int size()
		{
			return inner.size();
		}

		@Override
		public void clear()
		{
			inner.clear();
		}
	}

}
