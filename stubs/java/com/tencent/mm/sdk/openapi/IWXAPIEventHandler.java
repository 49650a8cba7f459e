// Stand-in for the WeChat SDK's event handler `com.tencent.mm.sdk.openapi.IWXAPIEventHandler`,
// written from WXPayEntryActivity, which implements it: onReq(request) and onResp(response).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq request);

	void onResp(BaseResp response);
}
