/*
 * Opens UserInforActivity when the header settings icon is clicked, using the stored MainActivity
 * as both the intent context and the activity that starts it.
 */
package com.teltenor.callshow.main;

import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.userinfor.UserInforActivity;

/**
 * @description 用户信息事件
 *
 */
class OpenUserInforListener implements View.OnClickListener {
    final MainActivity activity;

    OpenUserInforListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity,UserInforActivity.class);
        this.activity.startActivity(intent);
    }
}
