/*
 * Puts the detail activity's download button into its starting state: the downing-title string
 * followed by ": 0%", which has a space after the colon.
 */
package com.teltenor.callshow.pic;

import com.teltenor.callshow.R;

class ShowDownloadStartRunnable implements Runnable {
    final PicItemInfoActivity activity;
    ShowDownloadStartRunnable(PicItemInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.downloadButton.setText(activity.getResources().getText(R.string.item_button_downing_title) + ": 0%");
    }
}
