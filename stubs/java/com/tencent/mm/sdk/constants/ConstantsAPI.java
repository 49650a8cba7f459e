// Stand-in for the WeChat SDK's constants `com.tencent.mm.sdk.constants.ConstantsAPI`, written from
// WXPayEntryActivity: the response type of a pay request.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
