// Stand-in for the WeChat SDK's pay request `com.tencent.b.b.g.a`, written from RechargeActivity:
// c app id, d partner (mch) id, e prepay id, f nonce, g time stamp, h package, i sign.
package com.tencent.b.b.g;

public class a extends com.tencent.b.b.d.a {
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
}
