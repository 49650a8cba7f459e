/*
 * Every 1.5 s until CallView.stopped is set, wakes a paused AutoScrollTask if autoScroll was
 * cleared, then sets autoScroll back to true.
 */
package com.teltenor.callshow.call;

class ViewRefreshThread extends Thread {
	ViewRefreshThread(CallView callView) {
		this.callView = callView;
	}

	public void run() {
		while (!this.callView.stopped) {
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			synchronized (this.callView.scrollTask) {
				if (!this.callView.autoScroll) {
					this.callView.scrollTask.ready = true;
					this.callView.scrollTask.notifyAll();
				}
			}

			this.callView.autoScroll = true;
		}
	}

	final CallView callView;
}
