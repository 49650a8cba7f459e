/*
 * Click handler for a folder cell that hands the folder's photo list to BrowseFolderPhotoActivity
 * through a static field. It then opens that activity with the folder name as an extra and shows
 * the cell's check overlay.
 */
package com.teltenor.callshow.diy;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class FolderClickListener implements View.OnClickListener {
	final FolderGridAdapter adapter;
	private int position;
	private ImageView indicator;

	public FolderClickListener(FolderGridAdapter adapter, int position, Intent intent,
			ImageView indicator) {
		this.adapter = adapter;
		this.position = position;
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Set before the launch; PhotoCheckListener indexes selections into this same static list.
		BrowseFolderPhotoActivity.photos = (ArrayList) ((PhotoFolder) BrowseAllActivity.folderList.get(position)).photos;
		Intent in = new Intent();
		in.putExtra("folderName", ((PhotoFolder) BrowseAllActivity.folderList.get(position)).name);
		in.setClass(adapter.context, BrowseFolderPhotoActivity.class);
		adapter.context.startActivity(in);
		indicator.setVisibility(View.VISIBLE);
	}
}
