/*
 * Shows the content_masking view once the sliding menu has finished opening. SlidingMenuFactory
 * installs it for every activity except MainActivity.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;

class ShowMaskOnOpenedListener implements SlidingMenu.OnOpenedListener {
	private final Activity activity;
	
	ShowMaskOnOpenedListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOpened() {
		activity.findViewById(R.id.content_masking).setVisibility(View.VISIBLE);
	}
}
