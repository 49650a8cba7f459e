/*
 * Timer task that advances the call page's picture gallery by one position. It blocks while ready
 * is false, then sends what=1 with the next position under "pos" to positionHandler.
 */
package com.teltenor.callshow.call;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	public volatile boolean ready = true;

	AutoScrollTask(CallView callView) {
		this.callView = callView;
	}

	public void run() {
		synchronized (this) {
			while (!ready)
				try {
					Thread.sleep(100L);
					wait();
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
		}
		
		// Exceptions are caught so that one failing run does not cancel the Timer and stop the
		// later scrolls.
		try {
			this.callView.selectedPosition = (1 + this.callView.gallery.getSelectedItemPosition());
			System.out.println(this.callView.selectedPosition);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("pos", this.callView.selectedPosition);
			msg.setData(data);
			msg.what = 1;
			this.callView.positionHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final CallView callView;
}
