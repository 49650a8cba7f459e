/*
 * Sets the selected gallery position of a CallView from a message posted by another thread.
 */
package com.teltenor.callshow.call;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 from AutoScrollTask moves the gallery to the position in "pos".
 */
class PositionHandler extends Handler {
	final CallView owner;

	PositionHandler(CallView owner) {
		// The no-argument Handler binds to the creating thread's looper, so setSelection runs on
		// that thread.
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.gallery.setSelection(msg.getData().getInt("pos"));
			break;
		}
	}
}
