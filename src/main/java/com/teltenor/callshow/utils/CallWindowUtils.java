/*
 * Adds the given view straight to the window manager as a full-screen, translucent window that
 * shows over the lock screen, and removes it again. removeView needs the same view that showWindow
 * added, and removing it also silences the ring.
 */
package com.teltenor.callshow.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the call page as a full-screen window over the call screen and the lock screen.
 */
public class CallWindowUtils {

	public static void showWindow(Context context, View view) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// focusable, so the page's key listener gets the back key
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The view has to accept focus in touch mode, and requestFocus comes after addView,
		// because focus can only move to a view that is attached.
		view.setFocusableInTouchMode(true);
		getWindowManager(context).addView(view, params);
		view.requestFocus();
	}

	public static void removeView(Context context, View view) {
		// The ring stops before the window goes, so closing the page never leaves it playing.
		CallUtils.stopRing();
		getWindowManager(context).removeView(view);
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
