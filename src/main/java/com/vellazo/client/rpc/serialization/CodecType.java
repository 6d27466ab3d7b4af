/*
 * Each constant turns a value into bytes and back. PROTOSTUFF puts the value in a Holder
 * serialized with a runtime schema, and for an ArgsWapper also puts each argument in a Holder;
 * decode undoes both layers.
 */
package com.vellazo.client.rpc.serialization;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtostuffIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.runtime.RuntimeSchema;
import com.vellazo.client.rpc.api.ArgsWapper;

// the body codecs; the name goes in request parameter "c"
public enum CodecType
{
	PROTOSTUFF
	{
		@Override
		public byte[] encode(Object value)
		{
			// protostuff drops null elements of an array, so each argument goes in a holder of its own
			if (value instanceof ArgsWapper && ((ArgsWapper) value).getArgs() != null)
			{
				Object[] args = ((ArgsWapper) value).getArgs();
				Object[] held = new Object[args.length];
				for (int i = 0; i < args.length; i++)
				{
					held[i] = of(args[i]);
				}
				// The caller's wrapper is left unchanged; a new one carries the holders.
				value = new ArgsWapper().setArgs(held);
			}
			// 512 bytes is only the starting buffer; protostuff links on more segments as the
			// output grows.
			return ProtostuffIOUtil.toByteArray(of(value), SCHEMA, LinkedBuffer.allocate(512));
		}

		@Override
		public Object decode(byte[] data)
		{
			// Merging into an empty Holder lets the runtime schema restore value with its concrete
			// type.
			Holder holder = of(null);
			ProtostuffIOUtil.mergeFrom(data, holder, SCHEMA);
			Object value = holder.value;
			if (value instanceof ArgsWapper && ((ArgsWapper) value).getArgs() != null)
			{
				Object[] args = ((ArgsWapper) value).getArgs();
				for (int i = 0; i < args.length; i++)
				{
					// Expects every element to be a Holder, as encode made it; bytes from another
					// encoder would fail with ClassCastException here.
					args[i] = ((Holder) args[i]).value;
				}
			}
			return value;
		}
	};

	public abstract byte[] encode(Object value);

	public abstract Object decode(byte[] data);

	// wraps any value (null, lists, POJOs) so that its runtime type travels with it
	static final class Holder
	{
		Object value;
	}

	static final Schema<Holder> SCHEMA = RuntimeSchema.getSchema(Holder.class);

	static Holder of(Object value)
	{
		Holder holder = new Holder();
		holder.value = value;
		return holder;
	}
}
