/*
 * Map bounded in size that evicts the entry least recently read or written.
 */
package com.vellazo.client.rpc.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V> extends LinkedHashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	private final int maxCapacity;

	public LRUCache(int maxCapacity)
	{
		// true selects access order, so get moves an entry to the end and the eldest is the least
		// recently used.
		super(16, 0.75f, true);
		this.maxCapacity = maxCapacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
	{
		// Checked after each put: with maxCapacity 2, a third distinct key evicts one entry.
		return size() > maxCapacity;
	}
}
