/*
 * Closes the call overlay when CallStateListener reports idle. It removes
 * CallShowManager.currentView from the window, resets callCount to 1, unregisters callReceiver and
 * closes the location database.
 */
package com.teltenor.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltenor.callshow.utils.CallWindowUtils;

class CloseCallReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.teltenor.callshow.call.CallViewReceiver".equals(action)) {
			int flag = intent.getIntExtra("call_show_close_flag", 0);
			// 2 is sent when the call state turns idle
			if(2 == flag){
				// Clearing currentView below makes a repeated idle broadcast do nothing here.
				if(null != CallShowManager.currentView){
					CallWindowUtils.removeView(context, CallShowManager.currentView);
					CallShowManager.callCount = 1;
					CallShowManager.currentView = null;
					context.getApplicationContext().unregisterReceiver(CallShowManager.callReceiver);
					CallShowManager.closeLocationDb();
				}
			}
		}
	}
}
