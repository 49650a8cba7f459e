/*
 * Caches up to 60 sampled photo thumbnails keyed by the original path and loads each miss on a new
 * thread.
 */
package com.teltenor.callshow.diy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 照片缩略图缓存：缓存中没有时另起线程（ThumbnailLoadThread）加载，加载完在主线程回调
 */
public class DiyBitmapCache {
	final String tag = getClass().getSimpleName();

	/** 缩略图的最大边长 */
	private static final int THUMB_SIZE = 200;

	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * With no sizeOf override each entry counts as 1, so the limit is 60 bitmaps, not bytes.
	 */
	private LruCache cache = new LruCache(60);

	/**
	 * thumbPath 为缩略图文件（可为 null），path 为原图，同时作为缓存的键
	 */
	public void loadThumbnail(ImageView view, String thumbPath, String path, ImageLoadCallback callback) {
		Bitmap bmp = (Bitmap) cache.get(path);
		if (bmp != null) {
			// A hit calls back at once on the caller's thread and passes path as the extra
			// parameter that PhotoGridAdapter compares with the view's tag.
			callback.onImageLoaded(view, bmp, path);
			return;
		}
		new ThumbnailLoadThread(this, thumbPath != null, thumbPath, path, path, callback, view).start();
	}

	/**
	 * 按缩略图大小采样解码图片文件
	 */
	Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the power-of-two sample while both halved sides stay at 200 or more: a 1600x1200
		// file gives sample 4 and a 400x300 bitmap.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	void putBitmap(String key, Bitmap bmp) {
		cache.put(key, bmp);
	}
}
