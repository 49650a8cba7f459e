// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written from PayRunnable and
// RechargeHandler: pay(orderInfo) answers "resultStatus={…};memo={…};result={…}". No payment can be
// made here, so it answers unpaid (status 6001); only a test's own call to setPaid(true) makes it
// answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	/**
	 * Unused here; the SDK's PayTask shows its payment screen over this activity.
	 */
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: whether pay() answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={not paid};result={}";
	}
}
