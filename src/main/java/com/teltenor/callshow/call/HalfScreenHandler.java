/*
 * Forwards each one-second tick of the shared timer chain to the half-screen page's
 * updateElapsedTime.
 */
package com.teltenor.callshow.call;

/** HalfScreenCallPage's call timer. */
class HalfScreenHandler extends CallTimerHandler {
	final HalfScreenCallPage owner;

	HalfScreenHandler(HalfScreenCallPage owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateElapsedTime();
	}
}
