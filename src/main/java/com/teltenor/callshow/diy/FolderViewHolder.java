/*
 * Per-cell view references that FolderGridAdapter stores as the convertView tag, so recycled cells
 * skip findViewById.
 */
package com.teltenor.callshow.diy;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	final FolderGridAdapter adapter;
	
	FolderViewHolder(FolderGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView image;
	public ImageView checkBg;
	public TextView name;
}
