/*
 * Downloads an image over HTTP on a background thread, decodes it, may resize it with
 * ImageLoader.scaleToItemSize, then passes it to a callback and to the ImageView that started the
 * load. execute must be given the URL (read through toString) and a Context, in that order.
 * openStream stores the connection and stream in fields so that the finally block in
 * decodeInBackground can close them. On the UI thread, showBitmap sets the image only when the
 * view's AsyncDrawable still names this task, so a view reused for another URL keeps the newer
 * load.
 */
package com.teltenor.callshow.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

class BitmapLoadTask extends AsyncTask<Object, Void, Bitmap> {

	BitmapCallback callback;
	/**
	 * Weak, so a pending download does not keep its view alive; once the view is gone, get()
	 * returns null.
	 */
	private final WeakReference imageViewRef;

	private boolean scaleImage = true;

	public BitmapLoadTask(ImageView imageView, BitmapCallback callback,
			boolean scaleImage) {
		imageViewRef = new WeakReference(imageView);
		this.callback = callback;
		this.scaleImage = scaleImage;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeInBackground(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	private HttpURLConnection connection = null;
	private InputStream stream = null;

	protected Bitmap decodeInBackground(Object... params) {

		try {
			Bitmap bitmap = BitmapFactory.decodeStream(openStream(params[0]
					.toString()));
			if (scaleImage) {
				bitmap = ImageLoader.scaleToItemSize(bitmap, (Context) params[1]);
			}
			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
			}
		}
	}

	public InputStream openStream(String imageUrl) {
		InputStream newStream = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(1000 * 30);
			connection.setInstanceFollowRedirects(true);
			newStream = connection.getInputStream();
			stream = newStream;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newStream;
	}

	protected void showBitmap(Bitmap bitmap) {
		if (callback != null) {
			callback.onBitmapLoaded(bitmap);
		}

		Bitmap tempBitmap = bitmap;

		// A cancelled task still reports to the callback above but never changes the view.
		if (isCancelled()) {
			tempBitmap = null;
		}

		if (imageViewRef != null && tempBitmap != null) {
			ImageView imageView = (ImageView) imageViewRef.get();

			BitmapLoadTask bitmapWorkerTask = ImageLoader.getTask(imageView);
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(tempBitmap);
			}
		}
	}
}
