/*
 * Starts PhoneService on any broadcast it receives, unless PhoneService.running is already true.
 * It reuses the received intent, retargeted by setClass, so its action and extras go along.
 */
package com.teltenor.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver{

	private void startPhoneService(Context context,Intent intent){
		intent.setClass(context, PhoneService.class);
		context.startService(intent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
			if(!PhoneService.running){
				startPhoneService(context,intent);
			}
	}
}
