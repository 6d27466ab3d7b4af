/*
 * String helpers for AES in ECB mode with PKCS5 padding. They key directly on the UTF-8 bytes of
 * the key string and carry the ciphertext as standard Base64. HttpInvoker also uses the nested
 * Base64 to build cache keys.
 */
package com.vellazo.client.rpc.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES
{
	public static String encrypt(String key, String content) throws Exception
	{
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String key, String content) throws Exception
	{
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 length must be 16, 24 or 32 bytes, or init throws; for example, 16 ASCII
		// characters give a 128-bit key.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	public static class Base64
	{
		public static String encode(byte[] data)
		{
			return java.util.Base64.getEncoder().encodeToString(data);
		}

		public static byte[] decode(String text)
		{
			return java.util.Base64.getDecoder().decode(text);
		}
	}
}
