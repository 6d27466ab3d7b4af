/*
 * Exercises the RPC client end to end against a ShopServer that RpcEndpoint serves in-process on a
 * loopback port. It also tests the context encoding, the annotation lookup and the default cache
 * on their own. startServer runs once before all tests: it binds a free port and initialises
 * ServiceFactory with that URL, so every proxy from getService reaches the same shop object.
 * Because the tests share that server state, any test that changes a like count puts it back
 * before it ends, and the cache test clears ServiceFactory's cache in a finally block.
 */
package com.vellazo.client.rpc;

import static org.junit.Assert.*;

import com.galtavel.zbsz.server.RpcEndpoint;
import com.galtavel.zbsz.server.ShopServer;
import com.mobile.api.network.MobileApi;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetGoods;
import com.mobile.api.network.model.ShareInfo;
import com.vellazo.client.rpc.annotation.RpcAnnotationManager;
import com.vellazo.client.rpc.annotation.RpcMethodAnnotation;
import com.vellazo.client.rpc.annotation.RpcServiceAnnotation;
import com.vellazo.client.rpc.api.ServiceContext;
import com.vellazo.client.rpc.api.ServiceFactory;
import com.vellazo.client.rpc.serialization.CodecType;
import com.vellazo.client.rpc.utils.AES;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RpcClientTest
{
	@RpcServiceAnnotation(Domain = "test", UrlPath = "/calc", ServiceName = "calc")
	public interface Calc
	{
		@RpcMethodAnnotation(MethodName = "add")
		int add(int a, int b);

		String local();
	}

	static RpcEndpoint endpoint;

	/**
	 * This is the object the endpoint calls, so a test can change like counts on the server
	 * directly, bypassing the client proxy.
	 */
	static ShopServer shop;

	@BeforeClass
	public static void startServer() throws Exception
	{
		shop = new ShopServer();
		endpoint = new RpcEndpoint(MobileApi.class, shop);
		// Port 0 lets the endpoint bind any free port, and the port it returns goes into the
		// service URL below.
		int port = endpoint.start(0);
		ServiceContext ctx = new ServiceContext();
		ctx.getClientInfo().setAppName("test").setVersionCode(3);
		ctx.configService("MobileApi", new URL("http://127.0.0.1:" + port), CodecType.PROTOSTUFF);
		ServiceFactory.init(ctx);
	}

	@AfterClass
	public static void stopServer()
	{
		endpoint.stop();
	}

	/**
	 * Gives the like count of the first share on the page; an empty share list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	static int likes(ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> goods)
	{
		return goods.getShareList().get(0).getLike();
	}

	@Test
	public void callGoesToServerAndFailuresComeBack()
	{
		// The second argument is false here and true in the cache test, which is the only test
		// that expects repeated calls to give the same stale answer.
		MobileApi api = ServiceFactory.getService(MobileApi.class, false);
		// Type 1003 makes ShopServer match the query against names, descriptions and tags of
		// non-strategy shares, and page 1 holds the first ten matches.
		assertEquals("蓝牙耳机", api.getGoods(1003, 0, "耳机", 1).getShareList().get(0).getName());
		// With flag 1, ShopServer adds 1004 to its favourites and raises the count only if it was
		// not already there, so this relies on 1004 starting out unliked.
		assertEquals(45, api.like(1004, 1).getShare().getLike());
		// Favourites keep insertion order and 1004 is the only one added, so it comes first.
		assertEquals(1004, api.getFavorites().getShareList().get(0).getShare_id());
		try
		{
			// 999 is not a share, so ShopServer throws RpcException(404, ...) and the endpoint
			// replies with "404:" and the message; the client must rebuild an RpcException with
			// that same code and message.
			api.like(999, 1);
			fail();
		}
		catch (RpcException e)
		{
			assertEquals(404, e.getCode());
			assertEquals("no such share: 999", e.getMessage());
		}
		// This undoes the like so that later tests see the original count; flag 0 lowers the count
		// only when 1004 is a favourite.
		api.like(1004, 0);
	}

	@Test
	public void cachedServiceAnswersRepeatsFromCache()
	{
		// The cache is set on ServiceFactory for everyone, so the finally block removes it and
		// keeps it out of the other tests.
		ServiceFactory.setCache(new RpcCache.DefaultRpcCache());
		try
		{
			MobileApi api = ServiceFactory.getService(MobileApi.class, true);
			int before = likes(api.getGoods(1003, 0, "耳机", 1));
			// This likes the share on the server directly, not through api, so the server's count
			// changes but the client's cached answer does not.
			shop.like(1004, 1);
			// The arguments match the first call, so the cached page comes back with the old
			// count.
			assertEquals(before, likes(api.getGoods(1003, 0, "耳机", 1)));
			// A different query misses the cache and reaches the server, so it shows the new
			// count; this relies on share 1004 being first in both searches.
			assertEquals(before + 1, likes(api.getGoods(1003, 0, "降噪", 1)));
			// This restores the count changed above, for the other tests.
			shop.like(1004, 0);
		}
		finally
		{
			ServiceFactory.setCache(null);
		}
	}

	@Test
	public void contextRoundTripsAndRefusesChangedFields() throws Exception
	{
		ServiceContext ctx = new ServiceContext();
		ctx.getClientInfo().setAppName("app").setVersionCode(7).setPackageName("pkg").setApkTag("tag");
		ctx.getDeviceInfo().setImei("imei-1").setMac("mac").setClient_id("cid").setPlatform("android");
		ctx.getVerifyInfo().setTime_stamp(1234L);
		String encoded = ServiceContext.encode(ctx);

		ServiceContext back = new ServiceContext();
		ServiceContext.decode(back, encoded);
		assertEquals("app", back.getClientInfo().getAppName());
		assertEquals(7, back.getClientInfo().getVersionCode());
		assertEquals("tag", back.getClientInfo().getApkTag());
		assertEquals("imei-1", back.getDeviceInfo().getImei());
		assertEquals("android", back.getDeviceInfo().getPlatform());
		assertEquals(1234L, back.getVerifyInfo().getTime_stamp());
		// The sign must come through the round trip unchanged.
		assertEquals(ctx.getVerifyInfo().getSign(), back.getVerifyInfo().getSign());

		// The encoded context is Base64 of UTF-8 text that holds the field values, so swapping the
		// imei in that text and re-encoding keeps the format but changes a value; decode must
		// refuse it with code 4.
		String text = new String(AES.Base64.decode(encoded), "UTF-8").replace("imei-1", "imei-2");
		try
		{
			ServiceContext.decode(new ServiceContext(), AES.Base64.encode(text.getBytes("UTF-8")));
			fail();
		}
		catch (RpcException e)
		{
			assertEquals(4, e.getCode());
		}

		// Decoding again into back, which still holds "tag", checks that an empty apkTag
		// overwrites the old value instead of being skipped.
		ctx.getClientInfo().setApkTag("");
		ServiceContext.decode(back, ServiceContext.encode(ctx));
		assertEquals("", back.getClientInfo().getApkTag());
		assertEquals("imei-1", back.getDeviceInfo().getImei());
	}

	@Test
	public void annotationManagerReadsAnnotations()
	{
		assertEquals("/calc", RpcAnnotationManager.getServiceAnnotation(Calc.class).UrlPath());
		assertEquals("add", RpcAnnotationManager.getMethodAnnotation(Calc.class, "add").MethodName());
		// local carries no RpcMethodAnnotation, so the lookup must give null rather than throw.
		assertNull(RpcAnnotationManager.getMethodAnnotation(Calc.class, "local"));
	}

	@Test
	public void defaultCacheKeepsMostRecentlyUsed()
	{
		RpcCache cache = new RpcCache.DefaultRpcCache();
		for (int i = 0; i < 100; i++)
		{
			cache.put("k" + i, i);
		}
		// Reading k0 makes it the most recently used entry, so when k100 pushes the size past 100
		// the oldest untouched key, k1, is dropped and the size stays at 100.
		assertEquals(0, cache.get("k0"));
		cache.put("k100", 100);
		assertEquals(100, cache.size());
		assertTrue(cache.containsKey("k0"));
		assertFalse(cache.containsKey("k1"));
	}

	@Test
	public void serviceContextMainRuns() throws Exception
	{
		// This only checks that main runs to the end without throwing.
		ServiceContext.main(new String[0]);
	}
}
