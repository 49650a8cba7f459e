/*
 * Forwards each one-second timer tick to the video call player's updateTimer.
 */
package com.teltenor.callshow.call;

/** VideoCallPlayer's call timer. */
class VideoCallHandler extends CallTimerHandler {
	final VideoCallPlayer owner;

	VideoCallHandler(VideoCallPlayer owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateTimer();
	}
}
