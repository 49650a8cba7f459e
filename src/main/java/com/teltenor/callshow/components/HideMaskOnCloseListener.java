/*
 * Hides the content_masking view when the sliding menu closes, undoing the mask shown by the open
 * listeners that SlidingMenuFactory installs.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;

class HideMaskOnCloseListener implements SlidingMenu.OnCloseListener {
	private final Activity activity;
	
	HideMaskOnCloseListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClose() {
		activity.findViewById(R.id.content_masking).setVisibility(View.GONE);
	}
}
