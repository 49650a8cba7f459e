/*
 * Click handler that closes the UpdateManager's dialog, opens MainActivity and finishes the
 * current activity so that back does not return to it.
 */
package com.teltenor.callshow.components;

import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.main.MainActivity;

class DismissLaunchMainListener implements View.OnClickListener {
    final UpdateManager owner;

    DismissLaunchMainListener(UpdateManager manager) {
        owner = manager;
    }

    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        owner.activity.finish();
    }
}
