/*
 * Shows a sample incoming-call preview for one DIY template, chosen by the "diy_temp_flag" intent
 * extra, and starts the flow for using it. The preview mirrors BrowseCallActivity: one of four
 * layouts, quarter-width call buttons, a PositionTimerTask on a Timer, an EffectThread, and a
 * gallery of built-in drawables with indicator dots. Pressing set stores the template in
 * PhotoSelection.templateType. It then opens photo picking if the DAO reports the template as
 * bought, or runs BrowseEffectBuyTask on a new thread otherwise.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltenor.callshow.R;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.utils.PhotoSelection;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BrowseEffectActivity extends Activity implements View.OnClickListener {
	public GuideGallery gallery;
	private int currentIndex = 0;
	private Thread animThread = null;

	// onResume后置为false
	public boolean paused = true;

	boolean destroyed = false;

	public PositionTimerTask pollTask = null;

	int nextPosition = 0;

	private List imageIds = null;

	private Button setButton = null;

	private int templateFlag = 0; // 模板编号

	@SuppressLint("HandlerLeak")
	final Handler handler = new EffectHandler(this);

	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to template 3 when the extra is absent; values other than 3 to 6 set no layout.
		templateFlag = getIntent().getIntExtra("diy_temp_flag", 3);

		switch (templateFlag) {
		case 3:
			setContentView(R.layout.diy_pic_browse_call_one);
			break;
		case 4:
			setContentView(R.layout.diy_pic_browse_call_two);
			break;
		case 5:
			setContentView(R.layout.diy_pic_browse_call_three);
			break;
		case 6:
			setContentView(R.layout.diy_pic_browse_call_four);
			break;
		}

		ExitApplication.getInstance().addActivity(this);

		setButton = (Button) this.findViewById(R.id.set_button);
		setButton.setOnClickListener(this);

		Button cancelButton = (Button) this.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		// 按钮宽度为屏幕宽度的四分之一
		int width = ScreenUtils.getScreenWidth(this) / 4;
		ImageButton answerButton = (ImageButton) this.findViewById(R.id.call_answ_button);
		ViewGroup.LayoutParams params = answerButton.getLayoutParams();
		params.width = width;
		answerButton.setLayoutParams(params);

		ImageButton endButton = (ImageButton) this.findViewById(R.id.call_end_button);
		params = endButton.getLayoutParams();
		params.width = width;
		endButton.setLayoutParams(params);

		// 每2秒执行一次的定时任务
		pollTask = new PositionTimerTask(this);
		// Fixed-rate task, first after 2 s and then every 2 s. onPause clears pollTask.enabled
		// rather than cancelling the Timer; onDestroy cancels it.
		timer.scheduleAtFixedRate(pollTask, 2 * 1000, 2 * 1000);

		animThread = new EffectThread(this);
		animThread.start();

		// 初始化图集
		initGallery();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initGallery() {

		gallery = (GuideGallery) findViewById(R.id.image_wall_gallery);
		ResourceImageAdapter imageAdapter = new ResourceImageAdapter(this);

		imageIds = new ArrayList();
		// These are fixed sample images. The first id appears twice, so the gallery and the dot
		// row each have four entries.
		imageIds.add(R.drawable.diy_content_one_pic);
		imageIds.add(R.drawable.diy_content_three_icon);
		imageIds.add(R.drawable.diy_content_one_pic);
		imageIds.add(R.drawable.diy_content_four_icon);

		imageAdapter.setResIds(imageIds);
		gallery.setAdapter(imageAdapter);

		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// 设置默认点的背景色.
		pointLayout.setBackgroundColor(Color.argb(200, 135, 135, 152));

		int count = imageIds.size();
		for (int i = 0; i < count; i++) {

			ImageView point = new ImageView(BrowseEffectActivity.this);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.diy_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.diy_point);
			}
			pointLayout.addView(point);
		}
	}

	/**
	 * Same dot swap as in BrowseCallActivity: the current dot moves only when both the old and the
	 * new index have a child view.
	 */
	public void updatePoint(int index) {
		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);

		View curView = pointLayout.getChildAt(currentIndex);

		View selectedView = pointLayout.getChildAt(index);
		if (curView != null && selectedView != null) {
			ImageView curImage = (ImageView) curView;
			ImageView selectedImage = (ImageView) selectedView;
			curImage.setBackgroundResource(R.drawable.diy_point);
			selectedImage.setBackgroundResource(R.drawable.diy_point_cur);

			currentIndex = index;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		pollTask.enabled = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		timer.cancel();
		// wakes a poll task left waiting by onPause, so the timer's thread can end
		synchronized (pollTask) {
			pollTask.enabled = true;
			pollTask.notifyAll();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.set_button:
			// Stored before the check so that BrowseAllActivity, and then BrowseCallActivity
			// reached from it, show the same template.
			PhotoSelection.templateType = templateFlag;
			handleSetClick(templateFlag);
			break;
		}

	}

	private void handleSetClick(int tempFlag) {
		CallShowDao callShowDao = new CallShowDao(BrowseEffectActivity.this);
		// A missing table is handled by constructing a DatabaseHelper before the lookup.
		if (!callShowDao.hasTable("t_diy_buy_infor")) {
			new DatabaseHelper(BrowseEffectActivity.this);
		}

		if (callShowDao.hasDiyBuyTemplate(tempFlag)) {
			// When the template is bought, photo picking opens and this preview closes, so going
			// back from there does not return here.
			startActivity(new Intent(this, BrowseAllActivity.class));

			finish();

		} else {
			startPurchase(tempFlag);
		}
	}

	private void startPurchase(int tempFlag) {
		// The task receives this activity and the template number and runs on a new thread, off
		// the main thread; nothing here waits for it.
		new Thread(new BrowseEffectBuyTask(this, tempFlag)).start();

	}

}
