/*
 * Gives the home menu entry pressed feedback by painting its background gray on touch down and
 * white on release.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltenor.callshow.R;

class HomeMenuTouchListener implements View.OnTouchListener {
	private final TextView view;
	private final Activity activity;
	
	HomeMenuTouchListener(TextView view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Resources res = activity.getResources();
		
		// Other actions, such as moves, keep whatever color was last set.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundColor(res.getColor(R.color.gray));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundColor(res.getColor(R.color.white));
		}
		
		// The touch is not consumed, so HomeMenuClickListener on the same view still receives the
		// click.
		return false;
	}
}
