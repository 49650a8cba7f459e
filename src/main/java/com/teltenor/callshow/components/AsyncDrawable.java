/*
 * Placeholder drawable that holds a weak link to the BitmapLoadTask filling its ImageView, so
 * ImageLoader can find that task from the view alone.
 */
package com.teltenor.callshow.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {

	private final WeakReference taskRef;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoadTask bitmapWorkerTask) {
		super(res, bitmap);
		taskRef = new WeakReference(bitmapWorkerTask);
	}

	public BitmapLoadTask getTask() {
		return (BitmapLoadTask) taskRef.get();
	}
}
