/*
 * Grid adapter that shows one cell for each entry of the static BrowseAllActivity.folderList, with
 * the folder's first photo as a thumbnail and its name and photo count. Cell size comes from the
 * screen width. Views are recycled through a FolderViewHolder stored as the view tag. Thumbnails
 * are fetched through DiyBitmapCache, and AdapterImageCallback applies them once they have loaded.
 * Each bind attaches a fresh FolderClickListener for the current position.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.utils.ScreenUtils;

public class FolderGridAdapter extends BaseAdapter {
	final String tag = getClass().getSimpleName();

	Context context;
	private Intent intent; //the intent of caller
	private DisplayMetrics metrics;
	private int itemSize = 0;
	ImageLoadCallback callback = new AdapterImageCallback(this);
	/**
	 * Holds the holder of the view bound most recently; getView overwrites it on every call.
	 */
	FolderViewHolder holder = null;
	DiyBitmapCache cache = new DiyBitmapCache();
	
	public FolderGridAdapter(Context context) {
		// Two cells per row with 20 px trimmed from each; for example, a 1080 px wide screen gives
		// 520.
		itemSize = ScreenUtils.getScreenWidth(context) / 2 - 20;
		setContext(context);
	}
	
	public void setContext(Context context) {
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		intent = ((Activity) this.context).getIntent();
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}
	
	public int getCount() {	
		return BrowseAllActivity.folderList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diy_photo_folder_item, null);
			holder = new FolderViewHolder(this);

			ImageView image_bg = (ImageView) convertView
					.findViewById(R.id.file_image_bg);
			// The inner image and the check overlay are 80 px smaller than the background and
			// centred, for example 440 inside 520.
			image_bg.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
			ImageView image = (ImageView) convertView.findViewById(R.id.file_image);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					itemSize - 80, itemSize - 80);
			layoutParams.gravity = Gravity.CENTER;
			image.setLayoutParams(layoutParams);
			holder.image = image;

			ImageView check_bg = (ImageView) convertView
					.findViewById(R.id.choose_back);
			check_bg.setLayoutParams(layoutParams);
			holder.checkBg = check_bg;

			holder.name = (TextView) convertView.findViewById(R.id.folder_name);

			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		String imagePath;
		// A folder with a null photo list gets the placeholder marker instead, and its name label
		// is left as it was.
		if (((PhotoFolder) BrowseAllActivity.folderList.get(position)).photos != null) {
			Photo first_photo = (Photo) ((PhotoFolder) BrowseAllActivity.folderList.get(position)).photos.get(
					0);
			imagePath = first_photo.getPath();
			holder.name
				.setText(((PhotoFolder) BrowseAllActivity.folderList.get(position)).name
						+ "("
						+ ((PhotoFolder) BrowseAllActivity.folderList.get(position)).count
						+ context.getResources().getString(R.string.diy_select_photos_unit)
						+ ")");
		} else {
			imagePath = "android_hybrid_camera_default";
		}
		// Any path containing the marker, whether set above or part of a real photo path, shows
		// the empty-folder icon and starts no load.
		if (imagePath.contains("android_hybrid_camera_default")) {
			holder.image.setImageResource(R.drawable.item_icon_empty);
		} else {
			Photo photo = (Photo) ((PhotoFolder) BrowseAllActivity.folderList.get(position)).photos.get(
					0);
			// Tagging the view with the photo path before the load lets AdapterImageCallback
			// reject results meant for an earlier binding of this cell.
			holder.image.setTag(photo.getPath());
			cache.loadThumbnail(holder.image, photo.getThumbPath(), photo.getPath(), callback);
		}
		holder.image.setOnClickListener(new FolderClickListener(this, position, intent, holder.checkBg));
		return convertView;
	}

}
