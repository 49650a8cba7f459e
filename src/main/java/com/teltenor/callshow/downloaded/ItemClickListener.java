/*
 * Receives taps on grid cells, but the body takes no action, so row actions come from the Set and
 * Delete buttons.
 */
package com.teltenor.callshow.downloaded;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadedManagerActivity activity;

    ItemClickListener(DownloadedManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
