/*
 * Routes app start. It reads the guide_activity preference and opens the welcome screen when it is
 * true, or the guide pager otherwise. It then marks the launch and finishes, so pressing back on
 * the next screen does not return here.
 */
package com.teltenor.callshow.jump;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltenor.callshow.firstguide.GuidePagerActivity;
import com.teltenor.callshow.utils.ActivityUtils;
import com.teltenor.callshow.utils.PrefsUtils;
import com.teltenor.callshow.welcome.WelcomeActivity;

/**
 * 启动跳转：已看过引导页则进入欢迎页，否则进入引导页
 *
 */
public class JumpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, so a fresh install with no stored flag goes to the guide pager.
		Object act_status = PrefsUtils.get(this, "guide_activity", false);
		if ((Boolean) act_status) {
			Intent main_intent = new Intent(this, WelcomeActivity.class);
			startActivity(main_intent);
		} else {
			Intent intent = new Intent(this, GuidePagerActivity.class);
			startActivity(intent);
		}
		ActivityUtils.markLaunched(this);
		finish();
	}
	
}
