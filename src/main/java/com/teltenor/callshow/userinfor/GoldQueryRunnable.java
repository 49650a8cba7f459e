/*
 * Queries the user's gold balance from the server on a worker thread and posts the reply to the
 * activity's handler as message 1, with the text under "user_gold". The message is delivered one
 * second after posting. If the post throws, nothing is sent and the balance already on screen
 * stays.
 */
package com.teltenor.callshow.userinfor;

import android.os.Bundle;
import android.os.Message;

import com.teltenor.callshow.utils.HttpUtils;

import org.apache.http.message.BasicNameValuePair;

class GoldQueryRunnable implements Runnable {
	final UserInforActivity activity;

	GoldQueryRunnable(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BasicNameValuePair[] httpParams = new BasicNameValuePair[] { new BasicNameValuePair(
				"userId", activity.userAccount) };

		try {
			String serviceUrl = "http://server.example/client/gold!query.action";
			String resultContent = HttpUtils.post(activity, serviceUrl,
					httpParams);

			Message msg = new Message();
			msg.what = 1;

			Bundle data = new Bundle();
			data.putString("user_gold", resultContent);
			msg.setData(data);

			activity.handler.sendMessageDelayed(msg, 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
