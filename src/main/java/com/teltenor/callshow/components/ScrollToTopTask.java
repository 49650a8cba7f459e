/*
 * Slides the header's topMargin down to 0 in 20-pixel steps every 10 ms. It then marks the view
 * REFRESHING and calls its listener.
 */
package com.teltenor.callshow.components;

import android.os.AsyncTask;
import android.os.SystemClock;

class ScrollToTopTask extends AsyncTask<Void, Integer, Void> {

	ScrollToTopTask(RefreshableView refreshableView) {
		owner = refreshableView;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		int topMargin = owner.headerLayoutParams.topMargin;
		while (true) {
			topMargin = topMargin - 20;
			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}
			publishProgress(topMargin);
			SystemClock.sleep(10);
		}
		// The state changes before the final publish, so updateHeader draws the refreshing header
		// at margin 0. onFinished runs on the worker thread, not the UI thread.
		owner.state = RefreshableView.REFRESHING;
		publishProgress(0);
		if (owner.listener != null) {
			owner.listener.onFinished();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		applyTopMargin(topMargin);
	}

	private void applyTopMargin(Integer[] topMargin) {
		owner.updateHeader();
		owner.headerLayoutParams.topMargin = topMargin[0];
		owner.headerView.setLayoutParams(owner.headerLayoutParams);
	}

	final RefreshableView owner;
}
