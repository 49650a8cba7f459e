/*
 * Two static helpers around activities: one adds an activity to the shared ExitApplication
 * instance, and the other finishes an activity unless it is null.
 */
package com.teltenor.callshow.utils;

import android.app.Activity;

import com.teltenor.callshow.components.ExitApplication;

public class ActivityUtils {

	/**
	 * Records the activity in the app's list, which the exit menu finishes.
	 */
	public static void markLaunched(Activity activity) {
		ExitApplication.getInstance().addActivity(activity);
	}

	/**
	 * Finishes the activity; a fragment that is no longer attached passes null.
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

}
