package com.teltenor.callshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltenor.callshow.common.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

	/**
	 * The file that keeps the first page of a list, one per page flag.
	 */
	public static File getCacheFile(String pageFlag) {
		return new File(StorageConfig.dataDir + pageFlag);
	}

	public static void writeFile(File file, String text) {
		try {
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

	/**
	 * Loads the picture of a URL, or null when it cannot be loaded.
	 */
	public static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
