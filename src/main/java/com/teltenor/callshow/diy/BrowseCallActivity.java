/*
 * Previews the chosen photos as an incoming-call screen for the template stored in
 * PhotoSelection.templateType, and saves that choice. onCreate picks one of four layouts, sizes
 * the answer and end buttons, and starts a repeating CallPollTask on a Timer and a CallThread. It
 * then fills a gallery with the selected photos' paths and one indicator dot per photo. The
 * handler, task and thread are each given this activity, whose paused and destroyed fields follow
 * its lifecycle. The set button joins the photo paths and writes a template record and a
 * call-setting record through CallShowDao.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class BrowseCallActivity extends Activity implements View.OnClickListener {
	public GuideGallery gallery;
	private int currentIndex = 0;
	private Thread animThread = null;

	// onResume后置为false
	public boolean paused = true;

	boolean destroyed = false;

	public CallPollTask pollTask = null;

	int nextPosition = 0;

	private List imagePaths = null;

	private Button setButton = null;

	@SuppressLint("HandlerLeak")
	final Handler handler = new CallHandler(BrowseCallActivity.this);

	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only types 3 to 6 set a layout, and every findViewById below relies on one of them
		// having done so.
		switch (PhotoSelection.templateType) {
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
		// The width is a quarter of the screen; for example, a 1080 px wide screen gives each
		// button 270 px.
		ImageButton answerButton = (ImageButton) this.findViewById(R.id.call_answ_button);
		ViewGroup.LayoutParams params = answerButton.getLayoutParams();
		params.width = width;
		answerButton.setLayoutParams(params);

		ImageButton endButton = (ImageButton) this.findViewById(R.id.call_end_button);
		params = endButton.getLayoutParams();
		params.width = width;
		endButton.setLayoutParams(params);

		// 每2秒执行一次的定时任务
		pollTask = new CallPollTask(this);
		// Runs at a fixed rate, first after 2 s and then every 2 s. onPause clears
		// pollTask.running, but the Timer itself keeps its schedule until onDestroy.
		timer.scheduleAtFixedRate(pollTask, 2 * 1000, 2 * 1000);

		animThread = new CallThread(this);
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

		CallImageAdapter imageAdapter = new CallImageAdapter(this);
		List selectedList = PhotoSelection.selectedList;

		imagePaths = new ArrayList();
		// Paths are taken in selection order, so gallery position i shows the i-th selected photo.
		for (Iterator iterator = selectedList.iterator(); iterator.hasNext();) {
			Photo p = (Photo) iterator.next();
			imagePaths.add(p.getPath());
		}

		imageAdapter.setPaths(imagePaths);
		gallery.setAdapter(imageAdapter);

		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// 设置默认点的背景色.
		pointLayout.setBackgroundColor(Color.argb(200, 135, 135, 152));

		int count = imagePaths.size();
		// There is one dot per image, and dot 0 starts as current to match currentIndex = 0. An
		// empty selection leaves both the gallery and the dot row empty.
		for (int i = 0; i < count; i++) {

			ImageView point = new ImageView(BrowseCallActivity.this);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.diy_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.diy_point);
			}
			pointLayout.addView(point);
		}
	}

	// 保存来电设置
	private boolean saveCallSetting(String callShowId) {

		CallShowDao callShowDao = new CallShowDao(BrowseCallActivity.this);
		// If the table is missing, a DatabaseHelper is constructed before the save; the helper
		// instance itself is not kept.
		if (!callShowDao.hasTable("t_set_infor")) {
			new DatabaseHelper(BrowseCallActivity.this);
		}

		// The same id is passed as the first two arguments, followed by the template type and
		// zeros. The method always returns true.
		callShowDao.saveSetInfo(callShowId, callShowId, PhotoSelection.templateType, 0, 0, 0, 0, 0, 0, 0, 0, 0);

		return true;
	}

	// 保存模板
	private boolean saveTemplate(String imagePath) {
		CallShowDao callShowDao;
		callShowDao = new CallShowDao(BrowseCallActivity.this);

		if (!callShowDao.hasTable("t_downloaded_res")) {
			new DatabaseHelper(BrowseCallActivity.this);
		}
		// The title defaults to template one's, and the switch replaces it for types 3 to 6.
		String title = getResources().getString(R.string.diy_pic_template_one_title);
		switch (PhotoSelection.templateType) {
		case 3:
			title = getResources().getString(R.string.diy_pic_template_one_title);
			break;
		case 4:
			title = getResources().getString(R.string.diy_pic_template_two_title);
			break;
		case 5:
			title = getResources().getString(R.string.diy_pic_template_three_title);
			break;
		case 6:
			title = getResources().getString(R.string.diy_pic_template_four_title);
			break;
		}

		// The record is written only when hasIconFile reports nothing for the type key, such as
		// "4" for template 4. Either way the method returns true.
		if (!callShowDao.hasIconFile(PhotoSelection.templateType + "")) {
			callShowDao.saveDownloadedResource(title, PhotoSelection.templateType + "", imagePath, 0, 0, 0, 0, 0, 0, 0,
					0);
		}

		return true;
	}

	public void updatePoint(int index) {
		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);

		// Moves the current-dot drawable from currentIndex to index, and updates currentIndex only
		// when both children exist, so an index outside the dot row is ignored. Example: moving
		// from 0 to 2 makes dot 0 plain, makes dot 2 current and sets currentIndex to 2. Passing
		// the same index leaves that dot current.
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
		pollTask.running = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		timer.cancel();
		// wakes a poll task left waiting by onPause, so the timer's thread can end
		synchronized (pollTask) {
			pollTask.running = true;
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
			// 执行保存动作
			StringBuffer stringBuffer = new StringBuffer();
			// Joins the paths with ";" and no trailing separator; for example, "/a.jpg" and
			// "/b.jpg" give "/a.jpg;/b.jpg".
			for (int i = 0; i < imagePaths.size(); i++) {
				stringBuffer.append((String) imagePaths.get(i));
				if (i != imagePaths.size() - 1) {
					stringBuffer.append(";");
				}
			}
			// The non-short-circuit & runs both saves. Since both always return true, the button
			// always switches to its "set" look.
			if (saveTemplate(stringBuffer.toString()) & saveCallSetting(stringBuffer.toString())) {
				setButton.setBackgroundResource(R.drawable.item_button_round_seted_background);
				setButton.setText(R.string.item_button_seted_title);
			}

			break;

		}

	}
}
