/*
 * Screen that lists every photo from all loaded folders in one grid for picking. onCreate makes
 * the system bars translucent, adds a tinted status-bar shade and pushes the top bar below the
 * status bar. It then clears the shared PhotoSelection.selectedList and builds the grid over it.
 * The finish button's label shows the selected count out of CommonConstants.maxSelectedPhotos, and
 * deselectPhoto keeps that label current when a photo is removed. From here the user can open the
 * folder picker or go on to BrowseCallActivity, which reads the same shared selection.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.CommonConstants;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.utils.PhotoSelection;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowseAllActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private TextView emptyView;
	private PhotoGridAdapter adapter;
	private FolderLoader folderLoader;

	Button finishButton;
	SpannableStringBuilder finishText;

	public static List folderList = null;

	ArrayList allPhotos;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "Greater than JELLY_BEAN_MR2" is the same as KitKat or later. The flags must be set
		// before StatusBarTint is built, because it reads them to decide whether to create the top
		// shade.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.diy_browse_all);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint tint = new StatusBarTint(this);
			// Both calls act only on the top shade, which exists here because the status flag was
			// just set.
			tint.setShadeVisible(true);
			tint.setTopShadeResource(R.color.main_color);
		}
		adjustTopBarMargin();
		ExitApplication.getInstance().addActivity(this);

		setupViews();
		bindAdapterListener();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * With a translucent status bar the content starts underneath it. The top bar therefore gets a
	 * top margin equal to the status bar height, changed in place on its params before the first
	 * layout.
	 */
	private void adjustTopBarMargin() {
		int left = 0, top = ScreenUtils.getStatusBarHeight(this), right = 0, bottom = 0;
		View tb = findViewById(R.id.top_bar);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tb.getLayoutParams();
		rlp.setMargins(left, top, right, bottom);
	}

	// 初始化界面和图片列表
	private void setupViews() {
		// 初始化选中列表，即删除所有已经选择的图片
		PhotoSelection.selectedList.clear();

		// 修改按钮的文字
		finishText = new SpannableStringBuilder(getResources().getString(R.string.diy_finish_title) + "("
				+ PhotoSelection.selectedList.size() + "/" + CommonConstants.maxSelectedPhotos + ")");

		// Colours the single character at index 3 of the label red, since the span covers [3, 4).
		finishText.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		folderLoader = FolderLoader.getInstance();
		folderLoader.init(this.getApplicationContext());
		// Folders load on the main thread during onCreate, with init given the application
		// context. The photos are then concatenated folder by folder, so the grid keeps folder
		// order.
		folderList = folderLoader.loadFolders(false);

		allPhotos = new ArrayList();
		for (int i = 0; i < folderList.size(); i++) {

			allPhotos.addAll(((PhotoFolder) folderList.get(i)).photos);
		}

		Button selectPhotosBtn = (Button) findViewById(R.id.select_photos_button);
		selectPhotosBtn.setOnClickListener(this);

		Button backBtn = (Button) findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		gridView = (GridView) this.findViewById(R.id.grid_view);
		adapter = new PhotoGridAdapter(this, allPhotos, PhotoSelection.selectedList);
		gridView.setAdapter(adapter);

		emptyView = (TextView) this.findViewById(R.id.no_pictures);
		// When allPhotos is empty, the grid gives way to the no-pictures text.
		gridView.setEmptyView(emptyView);

		finishButton = (Button) this.findViewById(R.id.finish_button);
		finishButton.setOnClickListener(this);
		finishButton.setText(finishText);
	}

	private void bindAdapterListener() {
		adapter.setSelectListener(new SelectListener(this));
	}

	// 取消已选择的图片
	final boolean deselectPhoto(Photo photo) {
		// Removes by equals and only the first match. When the photo was not selected, it returns
		// false and leaves the label alone. Example: with three photos selected, removing one
		// rebuilds the label with "(2/" followed by the maximum.
		if (PhotoSelection.selectedList.contains(photo)) {
			PhotoSelection.selectedList.remove(photo);
			// 修改按钮的文字
			finishText = new SpannableStringBuilder(getResources().getString(R.string.diy_finish_title) + "("
					+ PhotoSelection.selectedList.size() + "/" + CommonConstants.maxSelectedPhotos + ")");
			finishText.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			finishButton.setText(finishText);
			return true;
		}
		return false;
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
			finish();
			break;
		// Opens the preview on top of this screen without finishing it, so going back returns here
		// with the selection intact.
		case R.id.finish_button:
			startActivity(new Intent(this, BrowseCallActivity.class));
			break;
		}

	}
}
