/*
 * Bridges Java interfaces and Invokers both ways. getProxy builds a dynamic proxy that turns each
 * interface call into an RpcInvocation and unwraps the Result with recreate, so a result's
 * exception is thrown at the caller. getInvoker does the reverse, calling a local object by
 * reflection and packing its outcome into an RpcResult.
 */
package com.vellazo.client.rpc.proxy.jdk;

import com.vellazo.client.rpc.Invocation;
import com.vellazo.client.rpc.Invoker;
import com.vellazo.client.rpc.ProxyFactory;
import com.vellazo.client.rpc.Result;
import com.vellazo.client.rpc.RpcException;
import com.vellazo.client.rpc.RpcInvocation;
import com.vellazo.client.rpc.RpcResult;
import com.vellazo.client.rpc.URL;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JdkProxyFactory implements ProxyFactory
{
	@Override
	public <T> T getProxy(final Invoker<T> invoker) throws RpcException
	{
		final Class<T> type = invoker.getInterface();
		// Uses the interface's own class loader; type.cast checks that the proxy really implements
		// it.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler()
		{
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				// Object methods are answered locally and never reach the invoker. equals is
				// identity, hashCode is the identity hash, and anything else, such as toString,
				// returns "<type name> proxy".
				if (method.getDeclaringClass() == Object.class)
				{
					if (method.getName().equals("equals"))
					{
						return proxy == args[0];
					}
					return method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
							: type.getName() + " proxy";
				}
				// recreate rethrows a result's exception; the JDK proxy wraps a checked one the
				// interface method doesn't declare in UndeclaredThrowableException.
				return invoker.invoke(new RpcInvocation(method, args, invoker)).recreate();
			}
		}));
	}

	// wraps a local object; an exception thrown by the called method is the result's exception
	@Override
	public <T> Invoker<T> getInvoker(final T proxy, final Class<T> type, final URL url) throws RpcException
	{
		return new Invoker<T>()
		{
			@Override
			public Class<T> getInterface()
			{
				return type;
			}

			@Override
			public Result invoke(Invocation invocation) throws RpcException
			{
				try
				{
					// getMethod finds only public methods of type, matched by the invocation's
					// name and parameter types.
					Method method = type.getMethod(invocation.getMethodName(), invocation.getParameterTypes());
					return new RpcResult(method.invoke(proxy, invocation.getArguments()), null);
				}
				catch (InvocationTargetException e)
				{
					// getCause strips the reflection wrapper, so the result holds the called
					// method's own exception.
					return new RpcResult(null, e.getCause());
				}
				catch (ReflectiveOperationException e)
				{
					// A missing method or denied access is thrown as code 0 rather than returned
					// in a result.
					throw new RpcException(0, "cannot call " + invocation.getMethodName(), e);
				}
			}

			@Override
			public URL getUrl()
			{
				return url;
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
		};
	}
}
