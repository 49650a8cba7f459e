/*
 * Caches one grid cell's title, icon and two buttons. It is stored as the cell view's tag, so
 * recycled cells skip findViewById.
 */
package com.teltenor.callshow.downloaded;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final DownloadedAdapter adapter;
    TextView titleView;
    ImageView iconView;
    Button delButton;
    Button setButton;

    ViewHolder(DownloadedAdapter adapter) {
        this.adapter = adapter;
    }
}
