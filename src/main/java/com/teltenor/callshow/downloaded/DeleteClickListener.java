/*
 * Forwards a Delete button tap to DownloadedAdapter.deleteItem with the row position captured when
 * getView bound this listener.
 */
package com.teltenor.callshow.downloaded;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownloadedAdapter adapter;
    private final int position;

    DeleteClickListener(DownloadedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteItem(position);
    }
}
