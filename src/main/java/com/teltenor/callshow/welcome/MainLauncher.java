package com.teltenor.callshow.welcome;

import android.content.Intent;

import com.teltenor.callshow.main.MainActivity;

class MainLauncher implements Runnable {
	private final WelcomeActivity activity;
	MainLauncher(WelcomeActivity a){ this.activity = a; }

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
