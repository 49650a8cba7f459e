/*
 * Click handler that dismisses its MessageDialog on a tap, but only while that dialog's cancelable
 * flag is true.
 */
package com.teltenor.callshow.dialog;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

    final MessageDialog dialog;

    DialogDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelable) {
            dialog.dismiss();
        }
    }
}
