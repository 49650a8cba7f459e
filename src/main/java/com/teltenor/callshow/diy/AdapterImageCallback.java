/*
 * Callback from the thumbnail loader that puts a finished bitmap into its ImageView for
 * FolderGridAdapter, logging under the adapter's tag otherwise.
 */
package com.teltenor.callshow.diy;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class AdapterImageCallback implements ImageLoadCallback {
	final FolderGridAdapter adapter;
	
	AdapterImageCallback(FolderGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(ImageView view, Bitmap bmp, Object... params) {
		if (view != null && bmp != null) {
			String url = (String) params[0];
			// A recycled cell is retagged with a newer path, so a stale load fails this check and
			// is dropped.
			if (url != null && url.equals((String) view.getTag())) {
				// set image
				view.setImageBitmap(bmp);
			} else {
				Log.e(adapter.tag, "callback, bmp not match");
			}
		} else {
			Log.e(adapter.tag, "callback, bmp null");
		}
	}
}
