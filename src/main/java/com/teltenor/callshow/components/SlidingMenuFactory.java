/*
 * Builds the side menu for an activity. It configures a SlidingMenu, attaches it to the activity's
 * content and inflates the menu layout. Each entry gets a touch listener for pressed colors and a
 * click listener for navigation. The content_masking view is shown while the menu is open and
 * hidden on close: MainActivity shows it when opening starts, and other activities show it once
 * opening ends.
 */
package com.teltenor.callshow.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;
import com.teltenor.callshow.utils.ScreenUtils;

public class SlidingMenuFactory {

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public static SlidingMenu createSlidingMenu(Activity activity,String attachDirection, View contentView) {
		SlidingMenu menu = new SlidingMenu(activity);

		// Only "left" and "right" set a mode. Any other value, including null, leaves the menu's
		// mode unchanged.
		if ("left".equals(attachDirection))
			menu.setMode(SlidingMenu.LEFT);
		if ("right".equals(attachDirection))
			menu.setMode(SlidingMenu.RIGHT);

		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// menu takes half of the screen width
		menu.setBehindWidth(ScreenUtils.getScreenWidth(activity) / 2);

		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		
		View menuView = LayoutInflater.from(activity).inflate(R.layout.menu, null);
		// Touches inside an ignored view are not taken as menu drags, so a swipeable content view
		// keeps its own gestures.
		if (contentView != null)
			menu.addIgnoredView(contentView);
		menu.setMenu(menuView);

		// The class name decides which mask listener is used here. Through HomeMenuClickListener,
		// it also decides whether home toggles the menu or opens MainActivity.
		String className = activity.getClass().getName();
		if ("com.teltenor.callshow.main.MainActivity".equals(className)) {
			menu.setOnOpenListener(new ShowMaskOnOpenListener(activity));
		} else {
			menu.setOnOpenedListener(new ShowMaskOnOpenedListener(activity));
		}
		menu.setOnCloseListener(new HideMaskOnCloseListener(activity));

		// Every entry gets both listeners. The touch listeners return false, so clicks still reach
		// the click listeners.
		TextView homeView = (TextView) menuView.findViewById(R.id.menu_home);
		homeView.setOnTouchListener(new HomeMenuTouchListener(homeView, activity));
		homeView.setOnClickListener(new HomeMenuClickListener(className, menu, activity));

		TextView downView = (TextView) menuView.findViewById(R.id.menu_down);
		downView.setOnTouchListener(new DownMenuTouchListener(downView, activity));
		downView.setOnClickListener(new DownMenuClickListener(activity));

		TextView setView = (TextView) menuView.findViewById(R.id.menu_set);
		setView.setOnTouchListener(new SetMenuTouchListener(setView, activity));
		setView.setOnClickListener(new SetMenuClickListener(activity));

		TextView aboutView = (TextView) menuView.findViewById(R.id.menu_about);
		aboutView.setOnTouchListener(new AboutMenuTouchListener(aboutView, activity));
		aboutView.setOnClickListener(new AboutMenuClickListener(activity));

		TextView helpView = (TextView) menuView.findViewById(R.id.menu_help);
		helpView.setOnTouchListener(new HelpMenuTouchListener(helpView, activity));
		helpView.setOnClickListener(new HelpMenuClickListener(activity));

		TextView exitView = (TextView) menuView.findViewById(R.id.menu_exit);
		exitView.setOnTouchListener(new ExitMenuTouchListener(exitView, activity));
		exitView.setOnClickListener(new ExitMenuClickListener(activity));

		return menu;
	}
}
