/*
 * Static helpers for MD5 digests, hex conversion and raw AES decryption; aesDecrypt uses md5 to
 * derive its key.
 */
package com.vellazo.client.rpc.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmUtils
{
	public static byte[] md5(String text)
	{
		try
		{
			// MD5 is required of every Java platform, so the catch below should not be reached in
			// practice.
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String bytesToHexString(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			// Writes the high nibble, then the low one, in lowercase. The & 0xf drops sign
			// extension, so byte -1 gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static byte[] hexStringToBytes(String hex)
	{
		// An odd length drops the last character, so "abc" gives the single byte 0xab. A non-hex
		// pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	// AES with the MD5 of the password as key; content must be a whole number of blocks
	public static byte[] aesDecrypt(byte[] content, String password)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			// The MD5 digest is always 16 bytes, so any password gives AES-128. With no padding
			// scheme, pad bytes stay in the output.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(password), "AES"));
			return cipher.doFinal(content);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
