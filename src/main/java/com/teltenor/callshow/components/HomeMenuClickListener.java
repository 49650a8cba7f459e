/*
 * Click handler for the home menu entry of the sliding menu.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.main.MainActivity;

class HomeMenuClickListener implements View.OnClickListener {
	private final String currentClassName;
	private final SlidingMenu menu;
	private final Activity activity;
	
	HomeMenuClickListener(String currentClassName, SlidingMenu menu, Activity activity) {
		this.currentClassName = currentClassName;
		this.menu = menu;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String activityFlag = "com.teltenor.callshow.main.MainActivity";
		
		// If the menu belongs to MainActivity, toggling closes the menu instead of starting a
		// second MainActivity. From any other activity, the click opens MainActivity. The check
		// compares the class name captured when the menu was built.
		if (activityFlag.equals(currentClassName)) {
			menu.toggle();
		} else {
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
	}
}
