/*
 * Hides downloadBar and resets the downloadButton text to the download label, leaving the button
 * background as it was.
 */
package com.teltenor.callshow.animation;

import android.view.View;

import com.teltenor.callshow.R;

class ResetDownloadRunnable implements Runnable {
	final AnimationItemInforActivity activity;

	ResetDownloadRunnable(AnimationItemInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.downloadBar.setVisibility(View.GONE);
		activity.downloadButton.setText(R.string.item_button_down_title);
	}
}
