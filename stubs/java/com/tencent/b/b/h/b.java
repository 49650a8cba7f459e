// Stand-in for the WeChat SDK's event handler `com.tencent.b.b.h.b`, written from
// WXPayEntryActivity, which implements it: a(request) and a(response).
package com.tencent.b.b.h;

public interface b {
	void a(com.tencent.b.b.d.a request);

	void a(com.tencent.b.b.d.b response);
}
