/*
 * Redraws AnimationActivity's grid; notifyAdapterChanged posts it to the UI thread.
 */
package com.teltenor.callshow.animation;

class NotifyRunnable implements Runnable {
	
	final AnimationActivity activity;
	
	NotifyRunnable(AnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
	
}
