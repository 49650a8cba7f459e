// Stand-in for the WeChat SDK's response type `com.tencent.mm.sdk.modelbase.BaseResp`, written from
// WXPayEntryActivity: errCode is the error code (0 = done), getType() the type
// (ConstantsAPI.COMMAND_PAY_BY_WX = pay).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
