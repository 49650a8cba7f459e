/*
 * Hides the activity's downloadBar and restyles downloadButton with the set label and the
 * downloaded background. Because it changes views, it has to run on the UI thread.
 */
package com.teltenor.callshow.animation;

import android.view.View;

import com.teltenor.callshow.R;

class MarkDownloadedRunnable implements Runnable {
	final AnimationItemInforActivity activity;

	MarkDownloadedRunnable(AnimationItemInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.downloadBar.setVisibility(View.GONE);
		this.activity.downloadButton.setText(R.string.item_button_set_title);
		this.activity.downloadButton.setBackgroundResource(R.drawable.item_button_round_downed_background);
	}
}
