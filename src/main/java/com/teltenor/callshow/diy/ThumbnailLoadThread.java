/*
 * Background thread that produces one thumbnail. When fromFile is set it decodes the local file,
 * falling back to cache.loadBitmap(url). It stores any result in the cache under cacheKey, then
 * posts a ThumbnailPostTask to the cache's handler so the callback runs there.
 */
package com.teltenor.callshow.diy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

class ThumbnailLoadThread extends Thread {
	final DiyBitmapCache cache;
	private final String path;
	private final boolean fromFile;
	private final String url;
	private final ImageLoadCallback callback;
	private final ImageView view;
	private final String cacheKey;
	
	/**
	 * Read later by ThumbnailPostTask on the handler's thread; it is only written in run, before
	 * the post.
	 */
	Bitmap thumbnail;

	ThumbnailLoadThread(DiyBitmapCache cache, boolean fromFile, String path, 
			String url, String cacheKey, ImageLoadCallback callback, ImageView view) {
		this.cache = cache;
		this.fromFile = fromFile;
		this.path = path;
		this.url = url;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.view = view;
	}
	
	public void run() {
		try {
			if (fromFile) {
				thumbnail = BitmapFactory.decodeFile(path);
				if (thumbnail == null) {
					thumbnail = cache.loadBitmap(url);
				}
			} else {
				// Any exception from decoding or loading is swallowed, leaving thumbnail null, so
				// nothing is cached or posted.
				thumbnail = cache.loadBitmap(url);
			}
		} catch (Exception ex) { }
		
		Log.e(cache.tag, "-------thumb------" + thumbnail);
		// add to cache
		if (thumbnail != null) {
			cache.putBitmap(cacheKey, thumbnail);
		}
		
		// inform UI to update 
		if (thumbnail != null && callback != null) {
			cache.handler.post(new ThumbnailPostTask(this, callback, view, url));
		}
	}
}
