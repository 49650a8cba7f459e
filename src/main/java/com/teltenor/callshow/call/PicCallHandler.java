/*
 * Forwards each one-second timer tick to the picture call player's updateTimer.
 */
package com.teltenor.callshow.call;

/** PicCallPlayer's call timer. */
class PicCallHandler extends CallTimerHandler {
	final PicCallPlayer owner;

	PicCallHandler(PicCallPlayer owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateTimer();
	}
}
