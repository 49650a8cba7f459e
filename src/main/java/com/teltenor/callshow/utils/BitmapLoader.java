/*
 * Keeps page text as UTF-8 files named by a page flag under StorageConfig.dataDir. A write
 * swallows I/O errors and a read returns null on them, so a cache that is missing or cannot be
 * read comes back as null.
 */
package com.teltenor.callshow.utils;

import com.teltenor.callshow.common.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapLoader {

	/**
	 * The file that keeps the first page of a list, one per page flag.
	 */
	public static File getCacheFile(String pageFlag) {
		// No separator is added here; the flag is joined to dataDir exactly as given.
		return new File(StorageConfig.dataDir + pageFlag);
	}

	public static void writeFile(File file, String text) {
		try {
			// Makes any missing folders first, so the first write into a new data folder does not
			// fail.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(text.getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file's text, or null when it cannot be read.
	 */
	public static String readFile(File file) {
		try {
			return HttpUtils.readBody(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

}
