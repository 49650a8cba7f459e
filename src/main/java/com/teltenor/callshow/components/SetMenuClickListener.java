/*
 * Click handler for the settings menu entry. It opens UserInforActivity over the hosting activity
 * without finishing it.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.userinfor.UserInforActivity;

class SetMenuClickListener implements View.OnClickListener {
	private final Activity activity;
	
	SetMenuClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInforActivity.class));
	}
}
