/*
 * Reads the display size in pixels from the context's resources and looks up the system's
 * status-bar height dimension by name.
 */
package com.teltenor.callshow.utils;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the status bar in px, 0 when the system names none.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 when no such resource exists, so only a positive id is looked
		// up.
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return 0;
	}

}
