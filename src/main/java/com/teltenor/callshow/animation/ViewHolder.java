/*
 * Caches one row's icon, title, button and progress bar, so ItemAdapter.getView looks them up by
 * id only when it inflates a new row.
 */
package com.teltenor.callshow.animation;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
	ImageView iconView;
	Button actionButton;
	TextView titleView;
	ProgressBar progressBar;
	final ItemAdapter adapter;

	ViewHolder(ItemAdapter adapter) {
		this.adapter = adapter;
	}
}
