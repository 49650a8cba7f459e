/*
 * Sets the detail activity's download button to the item_button_down_short_title string. It
 * changes a view, so it has to run on the UI thread.
 */
package com.teltenor.callshow.pic;

import com.teltenor.callshow.R;

class ShowDownShortTitleRunnable implements Runnable {
    final PicItemInfoActivity activity;
    ShowDownShortTitleRunnable(PicItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadButton.setText(R.string.item_button_down_short_title);
    }
}
