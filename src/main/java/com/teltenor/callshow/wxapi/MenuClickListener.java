/*
 * Toggles the sliding menu that WXPayEntryActivity builds when its menu button is pressed. If the
 * menu is null, the click does nothing.
 */
package com.teltenor.callshow.wxapi;

import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

class MenuClickListener implements View.OnClickListener{
	private final WXPayEntryActivity activity;
	private final SlidingMenu menu;
	MenuClickListener(WXPayEntryActivity activity, SlidingMenu menu){
		this.activity = activity;
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		if(menu!=null){
			menu.toggle(); //弹出抽屉菜单
		}
	}
}
