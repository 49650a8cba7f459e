/*
 * Gallery adapter that shows a list of image file paths as an endless carousel. It reports the
 * selected dot index to a CallView if one was given, otherwise to the hosting BrowseCallActivity.
 * setPaths must be called with a non-empty list before the gallery asks for views, because every
 * position is reduced modulo the list size.
 */
package com.teltenor.callshow.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.teltenor.callshow.R;
import com.teltenor.callshow.call.CallView;

import java.io.File;
import java.util.List;

/**
 * 电话图片adapter
 *
 */
public class CallImageAdapter extends BaseAdapter {
	private Context context;
	private List paths;		// 路径列表
	private CallView listener;
	
	public CallImageAdapter(Context context) {
		this.context = context;
	}
	
	public CallImageAdapter(Context context, CallView listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void setPaths(List paths) {
		this.paths = paths;
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery scroll as if it has no end; the real items
		// repeat through position % paths.size().
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return paths.get(position);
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
		// For example, with 3 paths position 7 shows paths.get(1).
		String path = (String) paths.get(position % paths.size());
		File file = new File(path);
		// A missing file leaves a recycled view's previous bitmap in place.
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		imageView.setScaleType(ScaleType.FIT_XY);
		if (listener != null) {
			// The indicator uses the gallery's selected position, not the position being drawn, so
			// it follows the centred item.
			listener.updatePointIndicator(((Gallery) parent).getSelectedItemPosition() % paths.size());
		} else {
			((BrowseCallActivity) context).updatePoint(((Gallery) parent).getSelectedItemPosition() % paths.size());
		}
		return convertView;
	}

	ImageView imageView;
}
