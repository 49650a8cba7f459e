/*
 * Binds each photo to a square grid cell a third of the screen wide, loads its thumbnail through a
 * DiyBitmapCache owned by this adapter, and marks cells whose Photo is in the selected list.
 * Toggle clicks become OnPhotoCheckListener calls carrying the cell's position and overlay, and
 * the listener decides whether the new state stands.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ToggleButton;

import com.teltenor.callshow.R;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.List;

/**
 * 照片格子：缩略图、选中开关和选中时的 check_bg 遮罩；开关的点击交给 OnPhotoCheckListener
 */
public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener, ImageLoadCallback {
	private Context context;
	private List photos;
	private List selected;
	private OnPhotoCheckListener listener;
	private int itemSize = 0;
	DiyBitmapCache cache = new DiyBitmapCache();

	public PhotoGridAdapter(Context context, List photos, List selected) {
		this.context = context;
		this.photos = photos;
		this.selected = selected;
		// A third of the screen width less 10 pixels: a 1080-pixel screen gives 350-pixel cells.
		itemSize = ScreenUtils.getScreenWidth(context) / 3 - 10;
	}

	public void setSelectListener(OnPhotoCheckListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Sizes are set only when a cell is inflated; recycled cells keep the sizes they
			// already have.
			convertView = LayoutInflater.from(context).inflate(R.layout.diy_photo_grid_item, null);
			convertView.findViewById(R.id.photo_image).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
			convertView.findViewById(R.id.check_bg).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
			convertView.findViewById(R.id.check_toggle).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
		}
		Photo photo = (Photo) photos.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.photo_image);
		image.setScaleType(ScaleType.CENTER_CROP);
		// The placeholder hides a recycled cell's old picture until the new thumbnail arrives.
		image.setImageResource(R.drawable.item_icon_empty);
		// The tag records which photo this view now shows, so onImageLoaded can drop a late bitmap
		// meant for an earlier photo.
		image.setTag(photo.getPath());
		cache.loadThumbnail(image, photo.getThumbPath(), photo.getPath(), this);

		boolean checked = selected.contains(photo);
		convertView.findViewById(R.id.check_bg).setVisibility(checked ? View.VISIBLE : View.GONE);
		ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.check_toggle);
		toggle.setChecked(checked);
		// The position rides on the toggle's tag because one listener serves every cell.
		toggle.setTag(position);
		toggle.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ToggleButton toggle = (ToggleButton) v;
		// The overlay is found through the toggle's parent, which holds both views.
		Button checkBg = (Button) ((View) v.getParent()).findViewById(R.id.check_bg);
		if (listener != null) {
			listener.onPhotoChecked(toggle, (Integer) toggle.getTag(), toggle.isChecked(), checkBg);
		}
	}

	@Override
	public void onImageLoaded(ImageView view, Bitmap bmp, Object... params) {
		// params[0] is the photo path the load was started with.
		if (view != null && bmp != null && params[0].equals(view.getTag())) {
			view.setImageBitmap(bmp);
		}
	}
}
