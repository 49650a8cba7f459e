// Stand-in for the WeChat SDK's pay request `com.tencent.mm.sdk.modelpay.PayReq`, written from
// RechargeActivity: the app id, partner (mch) id, prepay id, nonce, time stamp, package and sign.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
