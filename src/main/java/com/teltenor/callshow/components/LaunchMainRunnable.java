/*
 * Runnable that opens MainActivity from the activity reached through the handler's owner, then
 * finishes that activity.
 */
package com.teltenor.callshow.components;

import android.content.Intent;

import com.teltenor.callshow.main.MainActivity;

class LaunchMainRunnable implements Runnable {
    final UpdateHandler owner;

    LaunchMainRunnable(UpdateHandler handler) {
        owner = handler;
    }

    public void run() {
        owner.owner.activity.startActivity(new Intent(owner.owner.activity, MainActivity.class));
        owner.owner.activity.finish();
    }
}
