/*
 * Opens MainActivity from the given WelcomeActivity and then finishes it, so the welcome screen
 * leaves the back stack; WelcomeActivity posts it through a Handler when no network is available.
 */
package com.teltenor.callshow.welcome;

import android.content.Intent;

import com.teltenor.callshow.main.MainActivity;

class MainLauncher implements Runnable {
	private final WelcomeActivity activity;
	MainLauncher(WelcomeActivity activity){ this.activity = activity; }

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
