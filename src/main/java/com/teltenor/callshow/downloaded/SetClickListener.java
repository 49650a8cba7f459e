/*
 * Forwards a Set button tap to DownloadedAdapter.applyItem with the row position fixed when
 * getView bound this listener.
 */
package com.teltenor.callshow.downloaded;

import android.view.View;

class SetClickListener implements View.OnClickListener {

    final DownloadedAdapter adapter;
    private final int position;

    SetClickListener(DownloadedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.applyItem(position);
    }
}
