/*
 * Dismisses MainActivity's first-run guide overlay: a click removes the guide image from its
 * layout and stores main_guide as true, so showMainGuide skips the overlay on every later launch.
 */
package com.teltenor.callshow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltenor.callshow.utils.PrefsUtils;

/**
 * @description 引导事件
 *
 */
class GuideDismissListener implements View.OnClickListener {
    final MainActivity activity;

    private final RelativeLayout layout;

    private final ImageView guideView;

    GuideDismissListener(MainActivity activity, RelativeLayout layout, ImageView guideView) {
        this.activity = activity;
        this.layout = layout;
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        layout.removeView(guideView);
        PrefsUtils.put(activity, "main_guide", true);
    }

}
