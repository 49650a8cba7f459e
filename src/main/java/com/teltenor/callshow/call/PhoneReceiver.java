/*
 * Starts PhoneService for every broadcast it gets. Only an outgoing-call broadcast adds the action
 * and the dialled number under the extra keys that PhoneService.onStartCommand reads; other
 * broadcasts just start the service or keep it running.
 */
package com.teltenor.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("start", "action"+intent.getAction());
		Intent i = new Intent(context,PhoneService.class);
		String action = intent.getAction();
		if(Intent.ACTION_NEW_OUTGOING_CALL.equals(action)){
			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);//从广播接收器中获取电话号码
			i.putExtra("broadcast_service_call_action", action);
			i.putExtra("broadcast_service_phone_num", number);
		}
		
		context.startService(i);
	}
}
