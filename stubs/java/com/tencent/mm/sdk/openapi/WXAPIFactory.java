// Stand-in for the WeChat SDK's API factory `com.tencent.mm.sdk.openapi.WXAPIFactory`, written from
// RechargeActivity and WXPayEntryActivity: createWXAPI(context, appId) gives the API (IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context, appId);
	}
}
