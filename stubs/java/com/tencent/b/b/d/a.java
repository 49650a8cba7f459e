// Stand-in for the WeChat SDK's request type `com.tencent.b.b.d.a` (base of requests), written
// from WXPayEntryActivity's a(d.a) callback and RechargeActivity's pay request (g.a).
package com.tencent.b.b.d;

public class a {
}
