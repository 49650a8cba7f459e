// Stand-in for the WeChat SDK's API factory `com.tencent.b.b.h.e`, written from RechargeActivity
// and WXPayEntryActivity: a(context, appId) gives the API (h.a).
package com.tencent.b.b.h;

import android.content.Context;

public class e {
	public static a a(Context context, String appId) {
		return new a(context, appId);
	}
}
