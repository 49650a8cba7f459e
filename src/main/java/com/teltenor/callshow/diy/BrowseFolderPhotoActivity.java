/*
 * Grid of the photos in one folder for picking, titled with the folder name from the intent. It
 * shows the static photos list as it stands when the screen opens, against the shared
 * PhotoSelection.selectedList. Like BrowseAllActivity, it makes the system bars translucent, tints
 * the status bar and drops the top bar below it. Unlike that screen, it keeps the current
 * selection on entry, so the finish label shows the count already chosen; only the back button
 * clears it.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.CommonConstants;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.utils.PhotoSelection;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;

public class BrowseFolderPhotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Not filled here; the grid shows whatever this list holds when setupViews runs.
	 */
	public static ArrayList photos = new ArrayList();
	private GridView gridView;
	private ProgressBar progressBar;
	private PhotoGridAdapter adapter;
	Button finishButton;
	SpannableStringBuilder finishText;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.diy_browse_folder);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint tint = new StatusBarTint(this);
			tint.setShadeVisible(true);
			tint.setTopShadeResource(R.color.main_color);
		}
		adjustTopBarMargin();

		ExitApplication.getInstance().addActivity(this);
		Button backBtn = (Button) findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		// 修改按钮的文字
		finishText = new SpannableStringBuilder(getResources().getString(R.string.diy_finish_title) + "("
				+ PhotoSelection.selectedList.size() + "/" + CommonConstants.maxSelectedPhotos + ")");
		finishText.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		finishButton = (Button) this.findViewById(R.id.finish_button);
		finishButton.setOnClickListener(this);
		finishButton.setText(finishText);

		TextView titleText = (TextView) findViewById(R.id.title);
		String title = getIntent().getStringExtra("folderName");
		// Names over 8 characters keep their first 9 and gain "...", so "Screenshots" becomes
		// "Screensho...". The extra must be present, since length() is called on it.
		if (title.length() > 8) {
			title = title.substring(0, 9) + "...";
		}
		titleText.setText(getResources().getString(R.string.diy_selected_photos_title) + title);
		setupViews();
		bindAdapterListener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void adjustTopBarMargin() {
		int left = 0, top = ScreenUtils.getStatusBarHeight(this), right = 0, bottom = 0;
		View tb = findViewById(R.id.top_bar);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tb.getLayoutParams();
		rlp.setMargins(left, top, right, bottom);
	}

	// 初始化图片列表
	private void setupViews() {
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		// The progress bar is hidden straight away because no loading happens on this screen.
		progressBar.setVisibility(View.GONE);

		gridView = (GridView) this.findViewById(R.id.grid_view);
		adapter = new PhotoGridAdapter(this, photos, PhotoSelection.selectedList);
		gridView.setAdapter(adapter);
	}

	private void bindAdapterListener() {
		adapter.setSelectListener(new PhotoCheckListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_photos_button:
			startActivity(new Intent(this, PhotoFolderActivity.class));
			break;
		case R.id.back_button:
			// The back button empties the shared selection before closing, whereas the system back
			// key (onBackPressed) closes without clearing it.
			PhotoSelection.selectedList.clear();
			finish();
			break;
		case R.id.finish_button:
			// Opens the preview without finishing this screen.
			startActivity(new Intent(this, BrowseCallActivity.class));
			break;
		}

	}
}
