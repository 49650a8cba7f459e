/*
 * Maps a download URL to its local file and records a downloaded file as the current show through
 * CallShowDao. The resource path, type and zip flag come from the file name and from what the
 * unpacked folder holds. The item's button and header positions pass through unchanged.
 */
package com.teltenor.callshow.utils;

import android.content.Context;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.database.CallShowDao;

import java.io.File;

public class FileUtils {

	/**
	 * The local file of a download URL: its last path part under the download folder.
	 */
	public static File getResourceFile(String url) {
		// The text after the last slash is the file name: a URL ending in /a/b.zip gives b.zip,
		// and a URL with no slash keeps its whole text, since lastIndexOf returns -1.
		return new File(StorageConfig.downloadDir
				+ url.substring(url.lastIndexOf('/') + 1));
	}

	public static File getItemFile(Item item) {
		return getResourceFile(item.downloadUrl);
	}

	/**
	 * Saves the downloaded file as the current call show. A zip was unpacked into the folder of
	 * its name: a video zip is set as its CSVideo.mp4, a picture zip as its CSBg.jpg or CSBg.png.
	 * Type 1 is a video, 2 a picture.
	 */
	public static void applyItem(Context context, File file, Item item) {
		String path = file.getPath();
		String resFile = path;
		// Defaults to type 2 and zip flag 0, so any file that is neither .zip nor .mp4 is stored
		// at its own path as a picture.
		int type = 2;
		int zipFlag = 0;
		if (path.endsWith(".zip")) {
			String folder = path.replace(".zip", "") + File.separator;
			zipFlag = 1;
			if (new File(folder + "CSVideo.mp4").exists()) {
				type = 1;
				resFile = folder + "CSVideo.mp4";
			} else if (new File(folder + "CSBg.jpg").exists()) {
				resFile = folder + "CSBg.jpg";
			} else {
				// The video takes priority over the jpg, and the png path is the fallback without
				// any check that it exists.
				resFile = folder + "CSBg.png";
			}
		} else if (path.endsWith(".mp4")) {
			type = 1;
		}
		new CallShowDao(context).saveSetInfo(item.downloadUrl, resFile, type,
				zipFlag, item.answerButtonX, item.answerButtonY, item.endButtonX,
				item.endButtonY, item.answerHeaderX, item.answerHeaderY,
				item.headerAlign, item.isFull);
	}

}
