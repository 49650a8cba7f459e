// Stand-in for the WeChat SDK's API `com.tencent.b.b.h.a`, written from RechargeActivity and
// WXPayEntryActivity: a(appId) registers the app, a(payRequest) sends a pay request, a(intent,
// handler) hands the answer to the handler. No WeChat app is here to pay: sending a request opens
// the app's <package>.wxapi.WXPayEntryActivity (where WeChat returns to), and the answer is a pay
// response (type 5) with error code -2 (not paid); only a test's own call to setPaid(true) makes
// it answer paid (0).
package com.tencent.b.b.h;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class a {
	private static volatile boolean paid;

	private final Context context;
	private String appId;

	a(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** For tests only: whether the pay answer is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public boolean a(String appId) {
		this.appId = appId;
		return true;
	}

	public boolean a(com.tencent.b.b.d.a request) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXPayEntryActivity"));
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean a(Intent intent, b handler) {
		handler.a(new com.tencent.b.b.d.b(5, paid ? 0 : -2));
		return true;
	}
}
