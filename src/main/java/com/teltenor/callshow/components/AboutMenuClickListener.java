/*
 * Click handler for a menu entry that opens AboutActivity from the activity the menu belongs to,
 * without finishing that activity.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.helper.AboutActivity;

class AboutMenuClickListener implements View.OnClickListener {
	private final Activity activity;
	
	AboutMenuClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
