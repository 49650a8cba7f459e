/*
 * Gesture callbacks for a ScreenShotGallery. They stop the parent from taking over a scroll and
 * turn fast horizontal flings into page moves.
 */
package com.teltenor.callshow.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 画廊触摸监听
 */
class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

	GalleryGestureListener(ScreenShotGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		gallery.getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts only if it is mostly horizontal and faster than 400. For example,
		// velocityX -600 with velocityY 100 is a leftward fling and goes to the next screenshot. A
		// positive velocityX goes to the previous one.
		if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 400) {
			if (velocityX > 0) {
				gallery.scrollToPrevious();
			} else {
				gallery.scrollToNext();
			}
		}
		return true;
	}

	private ScreenShotGallery gallery;
}
