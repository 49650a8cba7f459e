/*
 * Toggles MainActivity's sliding menu on click; it reads the field at click time, so the menu must
 * exist by then.
 */
package com.teltenor.callshow.main;

import android.view.View;

/**
 * @description 菜单事件
 *
 */
class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.slidingMenu.toggle();
    }
}
