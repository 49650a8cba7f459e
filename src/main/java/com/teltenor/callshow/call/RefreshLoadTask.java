package com.teltenor.callshow.call;

/** PicCallPlayer's call timer (a Handler despite its name). */
class RefreshLoadTask extends CallTimerHandler {
	final PicCallPlayer owner;

	RefreshLoadTask(PicCallPlayer owner) {
		this.owner = owner;
	}

	@Override
	void tick() {
		owner.updateTimer();
	}
}
