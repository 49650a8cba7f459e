/*
 * Moves MainActivity's pager to a fixed tab index on click; MainTabListener then recolors the
 * titles and animates the cursor.
 */
package com.teltenor.callshow.main;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

	final MainActivity activity;
	private int tabIndex = 0;

	public TabClickListener(MainActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex);
	}

}
