/*
 * Sends each interface call as an HTTP POST. invoke resolves the service config from the
 * interface's annotations and the ServiceContext, then encodes the arguments with the configured
 * codec. If caching is on, it may answer from the shared cache; otherwise post sends the bytes,
 * decodes a 200 reply and turns any other reply into an RpcException. The config is looked up
 * again on every call rather than held.
 */
package com.vellazo.client.rpc.http;

import com.vellazo.client.rpc.Constants;
import com.vellazo.client.rpc.Invocation;
import com.vellazo.client.rpc.Invoker;
import com.vellazo.client.rpc.Result;
import com.vellazo.client.rpc.RpcCache;
import com.vellazo.client.rpc.RpcException;
import com.vellazo.client.rpc.RpcResult;
import com.vellazo.client.rpc.URL;
import com.vellazo.client.rpc.annotation.RpcAnnotationManager;
import com.vellazo.client.rpc.annotation.RpcMethodAnnotation;
import com.vellazo.client.rpc.annotation.RpcServiceAnnotation;
import com.vellazo.client.rpc.api.ArgsWapper;
import com.vellazo.client.rpc.api.ServiceContext;
import com.vellazo.client.rpc.api.ServiceFactory;
import com.vellazo.client.rpc.serialization.CodecType;
import com.vellazo.client.rpc.utils.AES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

// POSTs a call to the service's URL + UrlPath; a failed call comes back with a non-200 status and the
// UTF-8 body "code:message"
public class HttpInvoker<T> implements Invoker<T>
{
	// carries ServiceContext.encode(context)
	public static final String CONTEXT_HEADER = "X-Rpc-Context";

	private final Class<T> type;

	private final ServiceContext context;

	/**
	 * This is only a request: the shared cache is also gated by ServiceFactory.isEnableCache() at
	 * the moment of each call.
	 */
	private final boolean useCache;

	public HttpInvoker(Class<T> type, ServiceContext context, boolean useCache)
	{
		this.type = type;
		this.context = context;
		this.useCache = useCache;
	}

	@Override
	public Class<T> getInterface()
	{
		return type;
	}

	@Override
	public URL getUrl()
	{
		Map<String, Object> config = config();
		// Null when the interface has no service annotation or the context has no config under its
		// service name.
		return config == null ? null : (URL) config.get(Constants.RPC_URL_KEY);
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public Result invoke(Invocation invocation) throws RpcException
	{
		Map<String, Object> config = config();
		// Looked up by method name alone, so overloaded methods share one annotation.
		RpcMethodAnnotation method = RpcAnnotationManager.getMethodAnnotation(type, invocation.getMethodName());
		if (config == null || method == null)
		{
			throw new RpcException(String.format("%s.%s is not a configured rpc method", type.getName(),
					invocation.getMethodName()));
		}
		CodecType codec = (CodecType) config.get(Constants.RPC_CODEC_TYPE_KEY);
		// Wrapping the argument array lets the codec encode all the arguments as one value.
		byte[] body = codec.encode(new ArgsWapper().setArgs(invocation.getArguments()));
		RpcCache cache = useCache && ServiceFactory.isEnableCache() ? ServiceFactory.getCache() : null;
		String key = null;
		if (cache != null)
		{
			// The key uses the annotation's MethodName. For example, interface a.B and method get
			// give "a.B.get:" plus the Base64 of the encoded arguments, so equal arguments under
			// the same codec hit the same entry.
			key = type.getName() + "." + method.MethodName() + ":" + AES.Base64.encode(body);
			// containsKey is used so that a cached null value still counts as a hit.
			if (cache.containsKey(key))
			{
				return new RpcResult(cache.get(key), null);
			}
		}
		// post throws on any non-200 reply or IO error, so only successful values are ever stored.
		Object value = post(config, method.MethodName(), codec, body);
		if (cache != null)
		{
			cache.put(key, value);
		}
		return new RpcResult(value, null);
	}

	private Map<String, Object> config()
	{
		RpcServiceAnnotation service = RpcAnnotationManager.getServiceAnnotation(type);
		return service == null ? null : context.getServiceConfig(service.ServiceName());
	}

	private Object post(Map<String, Object> config, String methodName, CodecType codec, byte[] body)
	{
		// The configured URL object is concatenated through toString, which has already dropped
		// any trailing slash, and the annotation's UrlPath is appended.
		String address = config.get(Constants.RPC_URL_KEY) + RpcAnnotationManager.getServiceAnnotation(type).UrlPath();
		Object secretType = config.get(Constants.RPC_SECRET_TYPE_KEY);
		HttpURLConnection conn = null;
		try
		{
			// The method name is URL-encoded and the codec goes as its enum name. The secret type
			// is added only when configured, as its string form.
			String query = Constants.RPC_PARAM_METHOD + "=" + URLEncoder.encode(methodName, "UTF-8") + "&"
					+ Constants.RPC_PARAM_CODEC + "=" + codec.name()
					+ (secretType == null ? "" : "&" + Constants.RPC_PARAM_SECRET_TYPE + "=" + secretType);
			conn = (HttpURLConnection) new java.net.URL(address + "?" + query).openConnection();
			// 10 s to connect and 30 s to read. A timeout is an IOException and so ends as an
			// RpcException with code 0.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Headers must be set before getOutputStream, because HttpURLConnection fixes them
			// once the body starts.
			conn.setRequestProperty(CONTEXT_HEADER, ServiceContext.encode(context));
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// Closing the stream completes the body before getResponseCode sends the request and
			// waits.
			out.close();
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK)
			{
				return codec.decode(readAll(conn.getInputStream()));
			}
			// getErrorStream can be null when the reply has no body; the empty text then falls
			// back to the HTTP status in error.
			InputStream err = conn.getErrorStream();
			throw error(status, err == null ? "" : new String(readAll(err), "UTF-8"));
		}
		catch (IOException e)
		{
			// An RpcException thrown by error is not an IOException, so it passes through this
			// catch unchanged.
			throw new RpcException(0, "rpc call to " + address + " failed", e);
		}
		finally
		{
			if (conn != null)
			{
				// Runs after both success and failure, so the connection is never left open.
				conn.disconnect();
			}
		}
	}

	private static RpcException error(int status, String text)
	{
		// "404:not found" gives code 404 and the message "not found". Only the first colon splits,
		// so "7:a:b" gives the message "a:b".
		int colon = text.indexOf(':');
		try
		{
			// With no colon, indexOf returns -1 and substring throws; a non-numeric prefix throws
			// NumberFormatException. Both fall back, so status 502 with "Bad gateway" gives code
			// 502 and "http 502: Bad gateway".
			return new RpcException(Integer.parseInt(text.substring(0, colon)), text.substring(colon + 1));
		}
		catch (RuntimeException e)
		{
			// not our error format, e.g. from a proxy
			return new RpcException(status, "http " + status + ": " + text);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads in 4096-byte chunks until read returns -1, then closes the stream itself, so
		// callers don't have to.
		for (int n; (n = in.read(buf)) != -1;)
		{
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
