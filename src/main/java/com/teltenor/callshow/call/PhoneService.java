/*
 * Long-running unbound service that watches call state. onCreate marks it running and registers a
 * CallStateListener, and onStartCommand shows the call screen for outgoing calls passed on by
 * PhoneReceiver. onDestroy unregisters the listener and broadcasts the AutoStartReceiver action so
 * the service can be started again.
 */
package com.teltenor.callshow.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.teltenor.callshow.utils.PrefsUtils;

public class PhoneService extends Service {
	
	/**
	 * Read by AutoStartReceiver, which skips starting the service while this is true.
	 */
	public static boolean running = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Kept so that onDestroy can unregister the same listener instance with LISTEN_NONE.
	 */
	private CallStateListener listener;

	private void registerPhoneListener(Context context){
		listener = new CallStateListener(this,context);
		// Registered whenever the service runs: the listener reads call_in_show (default 1) when the phone rings.
		((TelephonyManager)context.getSystemService(Service.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onCreate() {
		 super.onCreate();
		 PhoneService.running = true;
		 registerPhoneListener(this);
	}

	@Override
	public void onDestroy() {
		// Cleared before the restart broadcast, since AutoStartReceiver starts the service only
		// while this is false.
		PhoneService.running = false;
		((TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		this.sendBroadcast(new Intent("com.teltenor.callshow.call.AutoStartReceiver"));
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts the service after killing it.
		if(null!=intent){
			String action = intent.getStringExtra("broadcast_service_call_action");
			if(Intent.ACTION_NEW_OUTGOING_CALL.equals(action)){//去电

				// Outgoing calls are shown only when call_out_show is 1, which is the default.
				Integer isShow = (Integer) PrefsUtils.get(this, "call_out_show", 1);

				if(1 == isShow){
					String number = intent.getStringExtra("broadcast_service_phone_num");
					CallShowManager.showCallScreen(this, number,false);
					Log.d("TAG","call OUT:"+number);
				}

			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
}
