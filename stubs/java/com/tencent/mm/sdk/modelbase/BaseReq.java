// Stand-in for the WeChat SDK's request type `com.tencent.mm.sdk.modelbase.BaseReq` (base of
// requests), written from WXPayEntryActivity's onReq callback and RechargeActivity's PayReq.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
