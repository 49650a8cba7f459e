// Stand-in for the WeChat SDK's API `com.tencent.mm.sdk.openapi.IWXAPI`, written from
// RechargeActivity and WXPayEntryActivity: registerApp(appId) registers the app, sendReq(payRequest)
// sends a pay request, handleIntent(intent, handler) hands the answer to the handler. No WeChat app
// is here to pay: sending a request opens the app's <package>.wxapi.WXPayEntryActivity (where
// WeChat returns to), and the answer is a pay response (ConstantsAPI.COMMAND_PAY_BY_WX) with error
// code -2 (not paid); only a test's own call to setPaid(true) makes it answer paid (0).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {
	private static volatile boolean paid;

	private final Context context;
	private String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/** For tests only: whether the pay answer is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/**
	 * Ignores the request: any request opens the pay entry screen, and no WeChat app is involved.
	 */
	public boolean sendReq(BaseReq request) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXPayEntryActivity"));
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		// Never reads the intent or calls onReq, unlike the SDK.
		handler.onResp(new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, paid ? 0 : -2));
		return true;
	}
}
