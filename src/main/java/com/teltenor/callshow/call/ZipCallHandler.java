/*
 * Forwards each one-second timer tick to ZipCallPlayer's updateTimer.
 */
package com.teltenor.callshow.call;

/** ZipCallPlayer's call timer. */
class ZipCallHandler extends CallTimerHandler {
	final ZipCallPlayer owner;

	ZipCallHandler(ZipCallPlayer owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateTimer();
	}
}
