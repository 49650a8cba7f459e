/*
 * Shows the photo folders as a grid filled by FolderGridAdapter, and adds itself to
 * ExitApplication's activity list when created.
 */
package com.teltenor.callshow.diy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.components.ExitApplication;

/**
 * 相册列表（BrowseAllActivity.folderList），点击相册打开 BrowseFolderPhotoActivity
 */
public class PhotoFolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_photo_folder);
		ExitApplication.getInstance().addActivity(this);

		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new FolderGridAdapter(this));
	}
}
