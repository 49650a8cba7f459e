/*
 * Applies gallery positions posted for BrowseEffectActivity's auto-scroll, on the thread whose
 * looper created this handler; only message 0x01 is handled.
 */
package com.teltenor.callshow.diy;

import android.os.Handler;
import android.os.Message;

class EffectHandler extends Handler {
	final BrowseEffectActivity activity;
	
	EffectHandler(BrowseEffectActivity activity) {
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
