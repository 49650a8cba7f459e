/*
 * Reads and writes single values in the private preferences file named callshow. The runtime type
 * of the default or the value picks the typed getter or putter, and anything that is not a Boolean
 * or an Integer is handled as a String.
 */
package com.teltenor.callshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean, Integer and String values of the app, all in one preferences file.
 */
public class PrefsUtils {

	private static final String PREFS_NAME = "callshow";

	/**
	 * Returns the stored value of the default's type, or the default when the key is not set.
	 */
	public static Object get(Context context, String key, Object defValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// This check comes first, so an absent key returns the default as given, even a null
		// default whose type cannot be dispatched on.
		if (!prefs.contains(key)) {
			return defValue;
		}
		if (defValue instanceof Boolean) {
			return prefs.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return prefs.getInt(key, (Integer) defValue);
		}
		return prefs.getString(key, (String) defValue);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes synchronously, so the value is stored by the time put returns.
		editor.commit();
	}

}
