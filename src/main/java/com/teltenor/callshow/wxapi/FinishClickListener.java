/*
 * Click handler for the back button of WXPayEntryActivity; it finishes that activity without
 * opening another screen.
 */
package com.teltenor.callshow.wxapi;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final WXPayEntryActivity activity;
    FinishClickListener(WXPayEntryActivity activity){ this.activity = activity; }
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
