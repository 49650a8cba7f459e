/*
 * Checks the external storage state and its free space, and unpacks a downloaded zip next to
 * itself. Entries are streamed into a folder named after the zip, and the zip is deleted only
 * after every entry has been written.
 */
package com.teltenor.callshow.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StorageUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Free bytes on the external storage.
	 */
	public static long getAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/**
	 * Unpacks a/b.zip into the folder a/b and then removes the zip.
	 */
	public static void unzip(String zipPath) throws IOException {
		// Only a .zip has a folder name of its own; other files stay as they are.
		if (!zipPath.endsWith(".zip")) {
			throw new IOException("not a zip: " + zipPath);
		}
		// For /d/b.zip the folder is /d/b. If a plain file already sits at that path, mkdirs
		// fails, the first entry cannot be opened for writing, and unzip throws.
		File dir = new File(zipPath.replace(".zip", ""));
		dir.mkdirs();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Entries can arrive without their directory entries first, so each file's parent
				// folders are made here.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				int n;
				while ((n = zis.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
				os.close();
			}
		} finally {
			// The stream closes even when an entry fails; the exception then skips the delete
			// below, so the zip stays.
			zis.close();
		}
		new File(zipPath).delete();
	}

}
