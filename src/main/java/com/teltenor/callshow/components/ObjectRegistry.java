/*
 * Static map from string keys to DownloadTask objects. clear() creates the map, so it must run
 * before any other method, since each of them uses the map directly.
 */
package com.teltenor.callshow.components;

import java.util.HashMap;

public class ObjectRegistry {
	private static HashMap entries;

	public static void clear() {
		entries = new HashMap();
	}

	public static void register(String key, DownloadTask object) {
		entries.put(key, object);
	}

	public static boolean contains(String key) {
		return entries.containsKey(key);
	}

	public static void unregister(String key) {
		entries.remove(key);
	}

	public static DownloadTask lookup(String key) {
		return (DownloadTask) entries.get(key);
	}
}
