/*
 * Click handler for the downloads menu entry. It starts DownloadedManagerActivity from the hosting
 * activity and leaves that activity running beneath it.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.downloaded.DownloadedManagerActivity;

class DownMenuClickListener implements View.OnClickListener {
	private final Activity activity;
	
	DownMenuClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DownloadedManagerActivity.class));
	}
}
