/*
 * Click handler that closes the UpdateManager's current dialog first and then asks the manager to
 * show its download dialog.
 */
package com.teltenor.callshow.components;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final UpdateManager owner;

    DismissOnClickListener(UpdateManager manager) {
        owner = manager;
    }

    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.showDownloadDialog();
    }
}
