/*
 * Background loop that gates BrowseCallActivity's auto-scroll and ends once the activity's
 * destroyed flag is set.
 */
package com.teltenor.callshow.diy;

class CallThread extends Thread {
	final BrowseCallActivity activity;
	
	CallThread(BrowseCallActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 每 1.5 秒：onResume 清了 paused 时唤醒轮播任务，然后把 paused 置回 true
	 */
	public void run() {
		while (!activity.destroyed) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// notifyAll needs pollTask's monitor, and this lock is the same one CallPollTask waits
			// on.
			synchronized (activity.pollTask) {
				if (!activity.paused) {
					activity.pollTask.running = true;
					activity.pollTask.notifyAll();
				}
			}
			
			activity.paused = true;
		}
	}
}
