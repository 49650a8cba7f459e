/*
 * Receives the bitmap that a BitmapLoadTask finishes with, which may be null.
 */
package com.teltenor.callshow.components;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bitmap);
}
