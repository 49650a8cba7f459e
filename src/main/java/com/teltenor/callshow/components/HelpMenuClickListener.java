/*
 * Click handler for the help menu entry. It opens QuestionActivity from the hosting activity
 * without finishing it.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.helper.QuestionActivity;

class HelpMenuClickListener implements View.OnClickListener {
	private final Activity activity;
	
	HelpMenuClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, QuestionActivity.class));
	}
}
