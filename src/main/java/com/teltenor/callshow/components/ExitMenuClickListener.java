/*
 * Click handler for the exit menu entry. It hands the hosting activity to the exitApp method of
 * the ExitApplication singleton.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.view.View;

class ExitMenuClickListener implements View.OnClickListener {
	private final Activity activity;

	ExitMenuClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ExitApplication.getInstance().exitApp(activity);
	}
}
