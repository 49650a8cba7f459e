/*
 * Animates a pull-to-refresh header back out of view. The worker lowers topMargin by 20 every 10
 * ms and publishes each step to the UI thread. The final, clamped margin is applied in
 * onPostExecute, which also sets state to DONE.
 */
package com.teltenor.callshow.components;

import android.os.AsyncTask;
import android.os.SystemClock;

class ScrollBackTask extends AsyncTask<Void, Integer, Integer> {

	ScrollBackTask(RefreshableView refreshableView) {
		owner = refreshableView;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int topMargin = owner.headerLayoutParams.topMargin;
		while (true) {
			topMargin = topMargin - 20;
			// Example: starting from 50 with hiddenTopMargin -60, the steps 30, 10, -10, -30 and
			// -50 are published. The next step, -70, is clamped to -60 and returned.
			if (topMargin <= owner.hiddenTopMargin) {
				topMargin = owner.hiddenTopMargin;
				break;
			}
			publishProgress(topMargin);
			SystemClock.sleep(10);
		}
		return topMargin;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		applyTopMargin(topMargin);
	}

	@Override
	protected void onPostExecute(Integer topMargin) {
		finishBack(topMargin);
	}

	private void applyTopMargin(Integer... topMargin) {
		owner.headerLayoutParams.topMargin = topMargin[0];
		owner.headerView.setLayoutParams(owner.headerLayoutParams);
	}
	
	private void finishBack(Integer topMargin) {
		owner.headerLayoutParams.topMargin = topMargin;
		owner.headerView.setLayoutParams(owner.headerLayoutParams);
		owner.state = RefreshableView.DONE;
	}

	final RefreshableView owner;
}
