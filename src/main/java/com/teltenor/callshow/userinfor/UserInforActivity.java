/*
 * User profile screen showing the account id, gold balance, downloaded theme count and show count,
 * with three toggles for incoming, outgoing and full-screen video display. The toggles mirror
 * integer preferences of 1 or 0, read in onCreate with 1 as the default and written on each tap.
 * On every onResume a new handler and worker thread query the gold balance, and the theme count is
 * read again from the database. Both values therefore refresh when the user returns from recharge
 * or the downloads screen.
 */
package com.teltenor.callshow.userinfor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.downloaded.DownloadedManagerActivity;
import com.teltenor.callshow.helper.AboutActivity;
import com.teltenor.callshow.helper.QuestionActivity;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.PrefsUtils;

@SuppressLint("InlinedApi")
public class UserInforActivity extends Activity implements View.OnClickListener {

	// sliding menu
	private SlidingMenu slidingMenu = null;

	// 金币数
	TextView goldNum;
	// 视频主题数
	private TextView themeCount;
	// 用户登陆账号
	String userAccount;

	/**
	 * Hold the preference values read in onCreate. Taps do not update them, because onClick checks
	 * each switch's selected state instead.
	 */
	private int callInShow = 0;
	private int callOutShow = 0;
	private int videoFullShow = 0;

	private ImageView callInSwitch;
	private ImageView callOutSwitch;
	private ImageView videoFullSwitch;

	/**
	 * Replaces handler before starting the thread. The runnable reads activity.handler only when
	 * its reply arrives, so it posts to the newest instance. Each resume starts another query
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private void startGoldQuery() {

		handler = new UserInforHandler(this);
		Thread httpThread = new Thread(new GoldQueryRunnable(this));
		httpThread.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler;

	/**
	 * Opens a new DAO on each call and returns the number of downloaded themes.
	 */
	private int getThemeCount() {
		CallShowDao callShowDao = new CallShowDao(this);

		return callShowDao.getDownloadedCount();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.menu_button:
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;
		case R.id.gain_gold: {
			Intent intent = new Intent(UserInforActivity.this,
					RechargeActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.my_theme_count:
			Intent intent = new Intent(UserInforActivity.this,
					DownloadedManagerActivity.class);
			startActivity(intent);
			break;
		// Each switch flips from its current selected state and stores 1 for on or 0 for off under
		// the same key that onCreate reads back.
		case R.id.call_in_set:
			if (!callInSwitch.isSelected()) {
				PrefsUtils.put(this, "call_in_show", 1);
				callInSwitch.setSelected(true);
			} else {
				PrefsUtils.put(this, "call_in_show", 0);
				callInSwitch.setSelected(false);
			}
			break;
		case R.id.call_out_set:
			if (!callOutSwitch.isSelected()) {
				PrefsUtils.put(this, "call_out_show", 1);
				callOutSwitch.setSelected(true);
			} else {
				PrefsUtils.put(this, "call_out_show", 0);
				callOutSwitch.setSelected(false);
			}
			break;
		case R.id.video_full_set:
			if (!videoFullSwitch.isSelected()) {
				PrefsUtils.put(this, "call_video_full", 1);
				videoFullSwitch.setSelected(true);
			} else {
				PrefsUtils.put(this, "call_video_full", 0);
				videoFullSwitch.setSelected(false);
			}
			break;
		case R.id.faq_item:
			Intent qIntent = new Intent(UserInforActivity.this,
					QuestionActivity.class);
			startActivity(qIntent);
			break;
		case R.id.system_about:
			Intent aboutIntent = new Intent(UserInforActivity.this,
					AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.user_infor);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint statusBarTintUtils = new StatusBarTint(this);
			statusBarTintUtils.setShadeVisible(true);
			statusBarTintUtils.setTopShadeResource(R.color.main_color);
		}

		// Add this activity to the ExitApplication
		ExitApplication.getInstance().addActivity(this);

		// back
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		// 菜单
		ImageButton menuButton = (ImageButton) findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);

		goldNum = (TextView) findViewById(R.id.my_gold_num);
		TextView gainGold = (TextView) findViewById(R.id.gain_gold);
		gainGold.setOnClickListener(this);

		themeCount = (TextView) findViewById(R.id.my_theme_count);
		themeCount.setOnClickListener(this);

		// userAccount is also read by GoldQueryRunnable, so it must be set here before onResume
		// starts the first query.
		CallShowDao callShowDao = new CallShowDao(this);

		// 用户账号显示
		userAccount = callShowDao.getUserId();
		TextView accountTextView = (TextView) findViewById(R.id.user_acount);
		accountTextView.setText(userAccount);

		// The show count is read only once here and is not refreshed on resume.
		TextView showNum = (TextView) findViewById(R.id.show_count);
		int showCount = callShowDao.getShowNum();
		showNum.setText(showCount + "");

		callInSwitch = (ImageView) findViewById(R.id.call_in_set);
		callInSwitch.setOnClickListener(this);

		// Missing preferences default to 1, so all three options start on for a new install; the
		// cast expects the stored value to be an Integer.
		callInShow = (Integer) PrefsUtils.get(this, "call_in_show", 1);

		if (1 == callInShow)
			callInSwitch.setSelected(true);
		else
			callInSwitch.setSelected(false);

		callOutSwitch = (ImageView) findViewById(R.id.call_out_set);
		callOutSwitch.setOnClickListener(this);

		callOutShow = (Integer) PrefsUtils.get(this, "call_out_show", 1);

		if (1 == callOutShow)
			callOutSwitch.setSelected(true);
		else
			callOutSwitch.setSelected(false);

		videoFullSwitch = (ImageView) findViewById(R.id.video_full_set);
		videoFullSwitch.setOnClickListener(this);

		videoFullShow = (Integer) PrefsUtils.get(this, "call_video_full", 1);

		if (1 == videoFullShow)
			videoFullSwitch.setSelected(true);
		else
			videoFullSwitch.setSelected(false);

		findViewById(R.id.faq_item).setOnClickListener(this);
		findViewById(R.id.system_about).setOnClickListener(this);

		// sliding manu
		slidingMenu = SlidingMenuFactory
				.createSlidingMenu(this, "right", null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// query gold & update theme
		startGoldQuery();

		// Recomputed on every resume, so themes deleted in the downloads screen are reflected when
		// the user comes back.
		int themeCountNum = getThemeCount();
		themeCount.setText(themeCountNum + "");
	}

}
