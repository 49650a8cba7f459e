/*
 * Timer task that asks BrowseEffectActivity's handler to move its gallery forward one item, by
 * sending message 0x01 with the next position under "pos". It does nothing while paused.
 */
package com.teltenor.callshow.diy;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {
	final BrowseEffectActivity activity;
	
	public volatile boolean enabled = true;
	
	PositionTimerTask(BrowseEffectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 挂起线程
		synchronized (this) {
			// While enabled is false, the timer thread blocks in wait() on this task; another
			// thread must set enabled and notify this task to resume it.
			while (!enabled) {
				try {
					Thread.sleep(100);
					wait();
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
			}
		}
		
		try {
			activity.nextPosition = activity.gallery.getSelectedItemPosition() + 1; 
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("pos", activity.nextPosition);
			msg.setData(data);
			msg.what = 0x01;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
