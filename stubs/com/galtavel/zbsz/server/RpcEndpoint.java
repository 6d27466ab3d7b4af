// Stand-in for the app's server: a generic endpoint of the RPC protocol on loopback HTTP. It checks the
// signed context header, calls the service object's method named by "act" and answers with the codec's bytes.
package com.galtavel.zbsz.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vellazo.client.rpc.Constants;
import com.vellazo.client.rpc.Invoker;
import com.vellazo.client.rpc.Result;
import com.vellazo.client.rpc.RpcException;
import com.vellazo.client.rpc.RpcInvocation;
import com.vellazo.client.rpc.annotation.RpcAnnotationManager;
import com.vellazo.client.rpc.annotation.RpcMethodAnnotation;
import com.vellazo.client.rpc.api.ArgsWapper;
import com.vellazo.client.rpc.api.ServiceContext;
import com.vellazo.client.rpc.http.HttpInvoker;
import com.vellazo.client.rpc.proxy.jdk.JdkProxyFactory;
import com.vellazo.client.rpc.serialization.CodecType;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one annotated RPC interface over loopback HTTP: the constructor maps each annotation
 * method name to its Method and wraps the service in a proxy invoker. Each request decodes the
 * context header, takes the codec and method from the query, decodes the body's argument wrapper,
 * invokes, and replies with the encoded result. Any throwable becomes a 500 whose body is
 * "code:message".
 */
public class RpcEndpoint implements HttpHandler {
    final String path;
    final Invoker<?> invoker;
    final Map<String, Method> methods = new HashMap<String, Method>();
    HttpServer server;

    public RpcEndpoint(Class<?> serviceInterface, Object service) {
        path = RpcAnnotationManager.getServiceAnnotation(serviceInterface).UrlPath();
        for (Map.Entry<Method, RpcMethodAnnotation> e : RpcAnnotationManager.dictRpcMethods.get(serviceInterface).entrySet()) {
            methods.put(e.getValue().MethodName(), e.getKey());
        }
        invoker = localInvoker(serviceInterface, service);
    }

    static <T> Invoker<T> localInvoker(Class<T> type, Object service) {
        return new JdkProxyFactory().getInvoker(type.cast(service), type, null);
    }

    // port 0 takes any free port; returns the bound one
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        byte[] reply;
        try {
            ServiceContext.decode(new ServiceContext(), exchange.getRequestHeaders().getFirst(HttpInvoker.CONTEXT_HEADER));
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            CodecType codec = CodecType.valueOf(query.get(Constants.RPC_PARAM_CODEC));
            Method method = methods.get(query.get(Constants.RPC_PARAM_METHOD));
            if (method == null) {
                throw new RpcException(404, "no such method: " + query.get(Constants.RPC_PARAM_METHOD));
            }
            ArgsWapper args = (ArgsWapper) codec.decode(exchange.getRequestBody().readAllBytes());
            Result result = invoker.invoke(new RpcInvocation(method, args.getArgs(), invoker));
            if (result.hasException()) {
                throw result.getException();
            }
            reply = codec.encode(result.getValue());
        } catch (Throwable e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            String error = e instanceof RpcException ? ((RpcException) e).getCode() + ":" + e.getMessage() : "500:" + e;
            reply = error.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
