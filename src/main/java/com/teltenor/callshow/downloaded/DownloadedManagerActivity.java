/*
 * Shows downloaded call-show resources in a grid and toggles between set mode and delete mode.
 * Each refresh loads the rows from CallShowDao and builds a fresh DownloadedAdapter over them. The
 * adapter reads fileList and editMode directly and calls refresh after applying or deleting an
 * entry. A tap on the empty-state text reloads the list.
 */
package com.teltenor.callshow.downloaded;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadedManagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Rows loaded from the database. The list is replaced on each reload, and DownloadedAdapter
	 * reads it by position.
	 */
	List fileList = null;

	/**
	 * When true, cells show Delete instead of Set. The del_button click toggles it.
	 */
	boolean editMode = false;

	private GridView gridView;
	private DownloadedAdapter adapter;
	private TextView noFileText;
	ImageView deleteButton;

	private void loadList(String root) {
		fileList = new ArrayList();
		CallShowDao db = new CallShowDao(DownloadedManagerActivity.this);
		fileList = db.getDownloadedResources();
		// A new adapter per load rereads the saved setting in its constructor, so the set label
		// follows the latest applyItem or deleteItem.
		adapter = new DownloadedAdapter(DownloadedManagerActivity.this, DownloadedManagerActivity.this, fileList, null);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void refresh() {
		loadList(StorageConfig.downloadDir);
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
			case R.id.del_button:
				if (editMode) {
					editMode = false;
					deleteButton.setImageResource(R.drawable.delete_icon);
				} else {
					editMode = true;
					deleteButton.setImageResource(R.drawable.seting_icon);
				}
				// Redraws the cells so getView swaps which of the two buttons is visible.
				adapter.notifyDataSetChanged();
				break;
			case R.id.nofile:
				refresh();
				break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent flags apply from API 19 up, the same level the padding and tint below
		// check for.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.downloaded_manager_main);
		// tint 4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.download_layout);
			layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
			StatusBarTint tintManager = new StatusBarTint(this);
			tintManager.setShadeVisible(true);
			tintManager.setTopShadeResource(R.color.main_color);
		}

		ExitApplication.getInstance().addActivity(this);
		gridView = (GridView) findViewById(R.id.grid_view);

		noFileText = (TextView) findViewById(R.id.nofile);
		noFileText.setVisibility(View.GONE);
		noFileText.setOnClickListener(this);
		// The grid shows this view whenever the adapter has no rows.
		gridView.setEmptyView(noFileText);

		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		deleteButton = (ImageView) findViewById(R.id.del_button);
		deleteButton.setOnTouchListener(new ManagerTouchListener(this));
		deleteButton.setOnClickListener(this);

		// This must follow the gridView lookup, because loadList sets the adapter on it.
		refresh();

		gridView.setOnItemClickListener(new ItemClickListener(this));
	}
}
