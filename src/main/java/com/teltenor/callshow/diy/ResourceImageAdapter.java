/*
 * Gallery adapter that shows drawable resource ids as an endless carousel and reports the selected
 * dot index back to its host. The context must be a BrowseEffectActivity, because it is cast to
 * one on every bind. setResIds must be given a non-empty list of Integer ids first.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.teltenor.callshow.R;

import java.util.List;

/**
 * dynamic效果adapter
 *
 */
public class ResourceImageAdapter extends BaseAdapter {
	private Context context;
	private List resIds;
	
	public ResourceImageAdapter(Context context) {
		this.context = context;
	}
	
	public void setResIds(List resIds) {
		this.resIds = resIds;
	}

	public int getCount() {
		// Integer.MAX_VALUE makes the gallery seem endless; items repeat by position modulo the
		// list size, so with 2 ids position 5 shows the second.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return resIds.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diy_pic_browse_call_item, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		int id = (Integer) resIds.get(position % resIds.size());
		// Each call decodes the resource again at full size; nothing is kept between calls.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
		imageView.setImageBitmap(bmp);
		imageView.setScaleType(ScaleType.FIT_XY);
		((BrowseEffectActivity) context).updatePoint(((Gallery) parent).getSelectedItemPosition() % resIds.size());
		return convertView;
	}
	
	ImageView imageView;
}
