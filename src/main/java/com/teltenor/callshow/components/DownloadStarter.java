/*
 * Starts a DownloadTask on a new thread when the SD card is mounted. Otherwise it shows a toast
 * and returns null, so callers must check the result before calling cancel.
 */
package com.teltenor.callshow.components;

import android.content.Context;
import android.widget.Toast;

import com.teltenor.callshow.utils.StorageUtils;

import java.io.File;

public final class DownloadStarter {

	public static DownloadTask startDownload(Context context, File file,
			String link, DownloadListener listener) {
		DownloadTask task = null;
		if (!StorageUtils.isSdCardMounted()) {
			Toast.makeText(context, "SD卡未挂载！", Toast.LENGTH_SHORT).show();
		} else {
			task = new DownloadTask(file, link, listener);
			new Thread(task).start();
		}

		return task;
	}
}
