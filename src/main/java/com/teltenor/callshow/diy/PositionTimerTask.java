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
			activity.count = activity.gallery.getSelectedItemPosition() + 1; 
			Message msg = new Message();
			Bundle perWord = new Bundle();
			perWord.putInt("pos", activity.count);
			msg.setData(perWord);
			msg.what = 0x01;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
