/*
 * Applies gallery positions posted by CallPollTask on the thread whose looper created this
 * handler; a position arrives as message 0x01 with the value under pos.
 */
package com.teltenor.callshow.diy;

import android.os.Handler;
import android.os.Message;

class CallHandler extends Handler {
	final BrowseCallActivity activity;
	
	CallHandler(BrowseCallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0x01:
			// 图集翻到下一张
			activity.gallery.setSelection(msg.getData().getInt("pos"));
			break;
		}
	}
}
