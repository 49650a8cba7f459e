/*
 * Forwards each one-second timer tick to CallView's tickTimer.
 */
package com.teltenor.callshow.call;

/** CallView's call timer. */
class UpdateHandler extends CallTimerHandler {
	final CallView owner;

	UpdateHandler(CallView owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.tickTimer();
	}
}
