package com.teltenor.callshow.pic;

import com.teltenor.callshow.R;

/**
 * Switches the detail activity's download button to the item_button_set_title string and removes
 * its compound drawables by passing null for all four sides.
 */
class ShowSetTitleRunnable implements Runnable {
    final PicItemInfoActivity activity;
    ShowSetTitleRunnable(PicItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadButton.setText(R.string.item_button_set_title);
        activity.downloadButton.setCompoundDrawables(null, null, null, null);
    }
}
