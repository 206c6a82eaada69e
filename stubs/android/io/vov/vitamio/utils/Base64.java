/*
 * Stand-in for Vitamio's Base64 helper: hands on to android.util.Base64.
 */
package io.vov.vitamio.utils;

public class Base64 {
	public static final int DEFAULT = android.util.Base64.DEFAULT;

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
