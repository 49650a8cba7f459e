/*
 * Callbacks DownloadTask fires on its worker thread: start, per-chunk progress, completion or
 * cancellation.
 */
package com.teltenor.callshow.components;

/**
 * 下载监听
 */
public interface DownloadListener {
	
	public void onStart(int contentLength);

	public void onProgress(int downloadedBytes, float progress);

	public void onComplete();

	public void onCancel();
}
