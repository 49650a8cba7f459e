package com.teltenor.callshow.pic;

import com.teltenor.callshow.R;

/**
 * Switches the detail activity's download button to the item_button_seted_title string and clears
 * all four compound drawables, which leaves text only.
 */
class ShowSetedTitleRunnable implements Runnable {
    final PicItemInfoActivity activity;
    ShowSetedTitleRunnable(PicItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadButton.setText(R.string.item_button_seted_title);
        activity.downloadButton.setCompoundDrawables(null, null, null, null);
    }
}
