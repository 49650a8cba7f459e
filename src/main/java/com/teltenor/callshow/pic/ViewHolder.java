/*
 * Holds one row's image, button and progress bar views together with the adapter it belongs to;
 * the view fields start null.
 */
package com.teltenor.callshow.pic;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class ViewHolder {
    ImageView image;
    Button button;
    ProgressBar progressBar;
    final PicAdapter adapter;
    ViewHolder(PicAdapter adapter) {
        this.adapter = adapter;
    }
}
