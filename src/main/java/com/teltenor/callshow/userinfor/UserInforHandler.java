/*
 * Sets the gold balance view on the UI thread from message 1, showing "0" when the bundle entry is
 * absent or null, as happens when the server reply was null.
 */
package com.teltenor.callshow.userinfor;

import android.os.Handler;
import android.os.Message;

class UserInforHandler extends Handler {
	final UserInforActivity activity;

	UserInforHandler(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			String userGold = msg.getData().getString("user_gold", "0");
			activity.goldNum.setText(userGold);
		}
	}

}
