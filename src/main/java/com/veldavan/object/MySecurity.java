/*
 * Turns Base64 feed text back into plain UTF-8 text with one static call and no shared state.
 */
package com.veldavan.object;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the channel feed: Base64 text of AES/CBC/PKCS5Padding, its 16-byte IV first, under a
 * 256-bit key made by SHA-256 from the key text.
 */
public class MySecurity {

	/**
	 * Decrypts the feed text.
	 *
	 * @param encrypted the Base64 text
	 * @param key the key text
	 * @return the plain text
	 * @throws Exception when the text is not Base64 or the key does not fit it
	 */
	public static String decrypt(String encrypted, String key) throws Exception {
		byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
		// Any key text, whatever its length, hashes to exactly 32 bytes, so no key is rejected for
		// its size.
		byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"),
				new IvParameterSpec(data, 0, 16));
		// Input shorter than 16 bytes throws when the IV is built; a wrong key usually fails the
		// padding check in doFinal and throws.
		return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
	}
}
