/*
 * Fills ImageViews from URLs with BitmapLoadTasks, keeping each task in an AsyncDrawable
 * placeholder on its view so a later load can find it. A new load cancels the view's earlier task
 * unless both use the same callback, in which case nothing new starts. loadImage and
 * loadScaledImage differ only in whether the result is resized.
 */
package com.teltenor.callshow.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.teltenor.callshow.utils.PrefsUtils;

public class ImageLoader {

	/**
	 * Resizes to the stored item size (defaults 100 by 250) whenever the width differs, and
	 * recycles the original; a bitmap already at the stored width is returned unchanged even if
	 * its height differs.
	 */
	public static Bitmap scaleToItemSize(Bitmap bitmap, Context context) {
		int width = bitmap.getWidth();

		int itemWidth = (Integer) PrefsUtils.get(context,
				"list_item_pic_width", 100);
		int itemHeight = (Integer) PrefsUtils.get(context,
				"list_item_pic_hight", 250);
		if (width != itemWidth) {

			Bitmap itemBitmap = Bitmap.createScaledBitmap(bitmap, itemWidth,
					itemHeight, true);
			bitmap.recycle();
			return itemBitmap;
		}
		return bitmap;
	}

	public static void loadScaledImage(Context context, ImageView imageView,
			String url, BitmapCallback callback) {
		if (cancelPreviousTask(imageView, callback)) {
			BitmapLoadTask task = new BitmapLoadTask(imageView, callback, true);
			imageView.setImageDrawable(new AsyncDrawable(
					context.getResources(), null, task));
			task.execute(url, context);
		}
	}

	// 检查之前的任务是否执行完毕
	public static boolean cancelPreviousTask(ImageView imageView,
			BitmapCallback callback) {
		// True when there was no task or it has just been cancelled; false leaves the running task
		// in place.
		boolean shouldExecuteTask = true;
		BitmapLoadTask task = getTask(imageView);
		if (task != null) {
			if (callback != task.callback) {
				task.cancel(true);
			} else {
				shouldExecuteTask = false;
			}
		}
		return shouldExecuteTask;
	}

	static BitmapLoadTask getTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	public static void loadImage(Context context, ImageView imageView,
			String url, BitmapCallback callback) {
		if (cancelPreviousTask(imageView, callback)) {
			BitmapLoadTask task = new BitmapLoadTask(imageView, callback, false);
			imageView.setImageDrawable(new AsyncDrawable(
					context.getResources(), null, task));
			task.execute(url, context);
		}
	}

}
