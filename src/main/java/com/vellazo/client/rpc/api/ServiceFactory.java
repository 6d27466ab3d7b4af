/*
 * Hands out one JDK proxy per service interface, each backed by an HttpInvoker bound to the
 * ServiceContext given to init. Proxies with caching on and with caching off live in separate
 * maps, so one interface can have both. init must run first, because _factory is null until then.
 */
package com.vellazo.client.rpc.api;

import com.vellazo.client.rpc.RpcCache;
import com.vellazo.client.rpc.http.HttpInvoker;
import com.vellazo.client.rpc.proxy.jdk.JdkProxyFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory
{
	static ServiceContext _context;

	static JdkProxyFactory _factory;

	static Object _syncRoot = new Object();

	static Map<Class<?>, Object> _services = new ConcurrentHashMap<Class<?>, Object>();

	static Map<Class<?>, Object> _cacheServices = new ConcurrentHashMap<Class<?>, Object>();

	private static RpcCache cacheInstance;

	/**
	 * ServiceFactory 初始化方法
	 */
	public static void init(ServiceContext context)
	{
		// Proxies already made keep the context they were built with; calling init again affects
		// only later ones.
		_factory = new JdkProxyFactory();
		_context = context;
	}

	private static <T> T getService(Class<T> serviceClazz)
	{
		// Double-checked: the unlocked containsKey skips the lock once a proxy exists, and the
		// check inside the lock stops two threads from both building one.
		if (!_services.containsKey(serviceClazz))
		{
			synchronized (_syncRoot)
			{
				if (!_services.containsKey(serviceClazz))
				{
					T service = _factory.getProxy(new HttpInvoker<T>(serviceClazz, _context, false));
					_services.put(serviceClazz, service);
				}
			}
		}
		return (T) _services.get(serviceClazz);
	}

	/**
	 * 获取服务对象
	 * 
	 * @param serviceClazz
	 *            服务接口类
	 * @param isCache
	 *            服务客户端请求缓存开关 true:开启，false:关闭
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> serviceClazz, boolean isCache)
	{
		// isCache only picks the map and the invoker flag; it does not depend on whether setCache
		// was called.
		return isCache ? getCachedService(serviceClazz) : getService(serviceClazz);
	}

	private static <T> T getCachedService(Class<T> serviceClazz)
	{
		if (!_cacheServices.containsKey(serviceClazz))
		{
			synchronized (_syncRoot)
			{
				if (!_cacheServices.containsKey(serviceClazz))
				{
					// The third HttpInvoker argument is true here and false in getService, and
					// that is all that separates the two maps' proxies.
					T service = _factory.getProxy(new HttpInvoker<T>(serviceClazz, _context, true));
					_cacheServices.put(serviceClazz, service);
				}
			}
		}
		return (T) _cacheServices.get(serviceClazz);
	}

	/**
	 * 获取客户端缓存对象，不设置则为null
	 */
	public static RpcCache getCache()
	{
		return cacheInstance;
	}

	/**
	 * 客户端请求缓存接口设定 <br>
	 * RpcCache不为null 代表客户端缓存开启。
	 * 
	 * @param cache
	 *            缓存实例化对象
	 */
	public static void setCache(RpcCache cache)
	{
		cacheInstance = cache;
	}

	/**
	 * 判断缓存机制是否开启
	 */
	public static boolean isEnableCache()
	{
		return cacheInstance != null;
	}
}
