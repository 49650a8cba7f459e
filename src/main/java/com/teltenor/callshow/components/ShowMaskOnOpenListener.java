/*
 * Shows the content_masking view as soon as the sliding menu starts to open. SlidingMenuFactory
 * installs it only for MainActivity.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;

class ShowMaskOnOpenListener implements SlidingMenu.OnOpenListener {
	private final Activity activity;
	
	ShowMaskOnOpenListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOpen() {
		activity.findViewById(R.id.content_masking).setVisibility(View.VISIBLE);
	}
}
