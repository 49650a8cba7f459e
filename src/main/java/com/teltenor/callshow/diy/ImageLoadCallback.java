/*
 * Receives a loaded bitmap for its target view, plus extra values such as the load key.
 */
package com.teltenor.callshow.diy;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
	public void onImageLoaded(ImageView view, Bitmap bmp, Object... params);
}
