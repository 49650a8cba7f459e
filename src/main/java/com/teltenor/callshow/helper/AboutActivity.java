/*
 * Shows the about screen. onCreate makes the status and navigation bars translucent on newer
 * releases, loads the about layout and tints the top shade. It then wires both header buttons to
 * this activity and attaches a right-side sliding menu. onClick either closes the screen or opens
 * and closes that menu.
 */
package com.teltenor.callshow.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;

/**
 * 关于页面
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Stays null until the last step of onCreate, so the null check in onClick ignores any menu
	 * click that arrives before the menu exists.
	 */
	private SlidingMenu slidingMenu = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.menu_button:
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Strictly greater than JELLY_BEAN_MR2 means KitKat and up, the same range as the tint
		// block below, so the translucent bars and the tinted shade always appear together.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			Window window = getWindow();  
		    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		}
		setContentView(R.layout.about);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	StatusBarTint mTintManager = new StatusBarTint(this);
        	mTintManager.setShadeVisible(true);
        	mTintManager.setTopShadeResource(R.color.main_color);
        }
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.menu_button).setOnClickListener(this);
		slidingMenu = SlidingMenuFactory.createSlidingMenu(this, "right", null);
	}

}
