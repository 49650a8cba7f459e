package com.teltenor.callshow.call;

import android.os.Handler;
import android.os.Message;

/**
 * Call timer: message 1 starts it, the first tick comes a second later and every tick queues the
 * next one, so the timer runs until the process ends.
 */
class FullScreenHandler extends Handler {
	final FullScreenCallPage owner;

	FullScreenHandler(FullScreenCallPage owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			sendEmptyMessageDelayed(2, 1000);
			break;
		case 2:
			owner.updateElapsedTime();
			sendEmptyMessageDelayed(2, 1000);
			break;
		}
	}
}
