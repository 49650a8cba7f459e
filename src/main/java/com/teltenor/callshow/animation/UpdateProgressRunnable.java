/*
 * Shows one progress value in the activity's detail views. The bar is made visible with its
 * secondary progress set, and the button reads the downloading label plus the value, so 42 gives
 * ": 42%" after the label.
 */
package com.teltenor.callshow.animation;

import android.view.View;

import com.teltenor.callshow.R;

class UpdateProgressRunnable implements Runnable {
	private final int progress;
	final AnimationItemInforActivity activity;

	UpdateProgressRunnable(AnimationItemInforActivity activity,
			int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void run() {
		this.activity.downloadBar.setVisibility(View.VISIBLE);
		this.activity.downloadBar.setSecondaryProgress(this.progress);
		this.activity.downloadButton.setText(this.activity.getResources().getText(R.string.item_button_downing_title) + ": " + this.progress + "%");
	}
}
