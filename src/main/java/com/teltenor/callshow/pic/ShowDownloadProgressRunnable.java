/*
 * Shows progress on the detail activity's download button as the downing-title string, a colon and
 * the percent captured at construction, so 42 gives "<title>:42%". It must run on the UI thread.
 */
package com.teltenor.callshow.pic;

import com.teltenor.callshow.R;

class ShowDownloadProgressRunnable implements Runnable {
    final PicItemInfoActivity activity;
    private final int progress;

    ShowDownloadProgressRunnable(PicItemInfoActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.downloadButton.setText(activity.getResources().getText(R.string.item_button_downing_title)+":" + progress + "%");
    }
}
