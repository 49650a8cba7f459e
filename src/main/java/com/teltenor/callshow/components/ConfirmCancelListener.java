/*
 * Dialog button handler that stops an update download and returns to the main screen.
 */
package com.teltenor.callshow.components;

import android.content.DialogInterface;
import android.content.Intent;

import com.teltenor.callshow.main.MainActivity;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    ConfirmCancelListener(UpdateManager manager) {
        owner = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Setting downloadActive ends the DownloadRunnable loop after its current chunk, because
        // that loop repeats only while the flag is false.
        owner.downloadActive = true;
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        owner.activity.finish();
    }
}
