/*
 * Forwards each one-second tick of the shared timer chain to the full-screen page's
 * updateElapsedTime.
 */
package com.teltenor.callshow.call;

/** FullScreenCallPage's call timer. */
class FullScreenHandler extends CallTimerHandler {
	final FullScreenCallPage owner;

	FullScreenHandler(FullScreenCallPage owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateElapsedTime();
	}
}
