package com.teltenor.callshow.wxapi;

import android.view.View;

import com.slidingmenu.lib.k;

class MenuClickListener implements View.OnClickListener{
	private final WXPayEntryActivity activity;
	private final k menu;
	MenuClickListener(WXPayEntryActivity a, k m){
		this.activity = a;
		this.menu = m;
	}
	@Override
	public void onClick(View v) {
		if(menu!=null){
			menu.d(); //弹出抽屉菜单
		}
	}
}
