/*
 * Runs the Alipay SDK payment for one order string on a worker thread and posts the raw result to
 * the activity's handler as a message with what = 1, which RechargeHandler parses on the UI
 * thread.
 */
package com.teltenor.callshow.recharge;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final RechargeActivity activity;
	private final String orderInfo;

	PayRunnable(RechargeActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
