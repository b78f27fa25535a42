/*
 * Loads the native library "keys" when the class is first used, then passes the
 * GbUtils.getNativeKey1 key and a string to a.a, returning that result, or null if any exception
 * occurs.
 */
package arena.breakout.booster.utils;

import android.util.Log;

import e.c.a.a;

public class NativeCrypto {

	static {
		System.loadLibrary("keys");
	}

	private static native String getPkg();

	public static String getEncryptedPkgName(){
		String value = null;
		try
		{
			value = a.a(GbUtils.getNativeKey1(), getPkg());
			Log.d("PKgEncryptS", value);
		}
		catch (Exception e) {
		}
		return value;
	}

	public static String encrypt(String s) {
		String value = null;
		try
		{
			value = a.a(GbUtils.getNativeKey1(), s);
			Log.d("EncryptS", value);
		}
		catch (Exception e) {
		}

		return value;
	}
}
