package com.teltenor.callshow.wxapi;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final WXPayEntryActivity activity;
    FinishClickListener(WXPayEntryActivity a){ activity = a; }
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
