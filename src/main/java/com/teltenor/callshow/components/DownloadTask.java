/*
 * Runnable that streams an HTTP GET response into a file, creating the parent directories first.
 * It reports to an optional DownloadListener on the thread running it: onStart with the content
 * length, onProgress after each written chunk, and then onComplete at end of stream, or onCancel
 * when cancelled or on an I/O error.
 */
package com.teltenor.callshow.components;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadTask implements Runnable {
	/**
	 * Read buffer size: 8 * 1024 * 4 = 32768 bytes per read.
	 */
	public static int BUFFER_SIZE = 8 * 1024 * 4;

	String url;
	File file;
	DownloadListener listener;

	int downloadedBytes;
	int contentLength;

	boolean cancelled = false;

	public DownloadTask(File file, String url, DownloadListener listener) {
		this.file = file;
		this.url = url;
		this.listener = listener;
	}
	
	/**
	 * This only sets a flag, which run checks after writing and reporting each chunk. One more
	 * chunk may therefore be written before onCancel.
	 */
	public void cancel() {	
		cancelled = true;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");

			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			fos = new FileOutputStream(file);
			byte buf[] = new byte[BUFFER_SIZE]; // 缓冲大小

			int numread = 0;

			contentLength = conn.getContentLength();
			downloadedBytes = 0;
			
			is = conn.getInputStream();
			if (listener != null) {
				listener.onStart(contentLength);
			}
			
			while (true) {
				numread = is.read(buf);
				if (numread <= 0) {
					if (listener != null) {
						listener.onComplete();
					}
					break;
				}
				fos.write(buf, 0, numread);

				downloadedBytes += numread;
				if (listener != null) {
					// Example: 8192 of 32768 bytes gives 8192 / 32768 * 100 = 25.0.
					listener.onProgress(downloadedBytes, (float) downloadedBytes / contentLength * 100);
				}

				if (cancelled) {
					if (listener != null) {
						listener.onCancel();
					}
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onCancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a failed close does not skip the rest of the cleanup.
			// The same holds for a stream that was never opened and is still null.
			try {
				fos.close();
			} catch (Exception e) {
			}
			try {
				is.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
