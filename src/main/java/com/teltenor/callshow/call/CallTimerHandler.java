/*
 * Drives a one-second call timer by re-posting message 2 to itself; subclasses only supply what
 * one tick does.
 */
package com.teltenor.callshow.call;

import android.os.Handler;
import android.os.Message;

/**
 * Call timer of the call pages: message 1 starts it, the first tick comes a second later and every
 * tick queues the next one, so the timer runs until the process ends.
 */
abstract class CallTimerHandler extends Handler {

	/** Advances the owner's call timer by one second. */
	abstract void tick();

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each message 1 starts its own chain of message 2, so sending it twice makes tick run
			// twice a second.
			sendEmptyMessageDelayed(2, 1000);
			break;
		case 2:
			tick();
			sendEmptyMessageDelayed(2, 1000);
			break;
		}
	}
}
