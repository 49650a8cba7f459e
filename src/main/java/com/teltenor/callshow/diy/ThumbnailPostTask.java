/*
 * Runnable posted to the cache's handler that passes the loader's finished thumbnail to the
 * callback, with the url as the single extra value that AdapterImageCallback compares with the
 * view tag.
 */
package com.teltenor.callshow.diy;

import android.widget.ImageView;

class ThumbnailPostTask implements Runnable {
	final ThumbnailLoadThread loader;
	private final ImageLoadCallback callback;
	private final ImageView view;
	private final String key;
	
	ThumbnailPostTask(ThumbnailLoadThread loader, ImageLoadCallback callback, ImageView view, String key) {
		this.loader = loader;
		this.callback = callback;
		this.view = view;
		this.key = key;
	}
	
	public void run() {
		callback.onImageLoaded(view, loader.thumbnail, key);
	}
}
