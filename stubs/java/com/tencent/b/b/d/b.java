// Stand-in for the WeChat SDK's response type `com.tencent.b.b.d.b`, written from
// WXPayEntryActivity: field a is the error code (0 = done), a() the type (5 = pay).
package com.tencent.b.b.d;

public class b {
	public int a;
	private final int type;

	public b(int type, int errorCode) {
		this.type = type;
		this.a = errorCode;
	}

	public int a() {
		return type;
	}
}
