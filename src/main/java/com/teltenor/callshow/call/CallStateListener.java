package com.teltenor.callshow.call;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.teltenor.callshow.utils.PrefsUtils;

class CallStateListener extends PhoneStateListener {
	
	private final Context context;
	final PhoneService service;
	
	CallStateListener(PhoneService service,Context context) {
		this.service = service;
		this.context = context;
	}
	
	/**
	 * Idle sends close flag 2 on the CallViewReceiver action, and ringing shows the screen as
	 * incoming when call_in_show is on. Any other state does nothing here.
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:		//挂断
			Intent intent = new Intent();  
			intent.setAction("com.teltenor.callshow.call.CallViewReceiver");  
			intent.putExtra("call_show_close_flag", 2);  
			intent.putExtra("call_number", incomingNumber);  
			context.sendBroadcast(intent);
			break;
		}
		
		switch(state){
		 case TelephonyManager.CALL_STATE_RINGING:		//响铃
			 Log.d("-TAG-","----------------响铃开始:"+System.currentTimeMillis());
			 // Incoming calls are shown only when call_in_show is 1, which is the default.
			 if(1 == (Integer) PrefsUtils.get(context, "call_in_show", 1)){
				 CallShowManager.showCallScreen(context, incomingNumber, true);
			 }
			 break;
		}
		
	}

}
