/*
 * Shows downloadBar and sets downloadButton to the downloading label followed by ": 0%", with the
 * bar's progress values left untouched.
 */
package com.teltenor.callshow.animation;

import android.view.View;

import com.teltenor.callshow.R;

class ShowDownloadStartRunnable implements Runnable {
	final AnimationItemInforActivity activity;

	ShowDownloadStartRunnable(AnimationItemInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.downloadBar.setVisibility(View.VISIBLE);
		this.activity.downloadButton.setText(this.activity.getResources().getText(R.string.item_button_downing_title) + ": 0%");
	}
}
