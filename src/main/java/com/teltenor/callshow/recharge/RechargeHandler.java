/*
 * Interprets Alipay results on the UI thread. Message 1 carries the raw SDK result string, which
 * PayResult parses for its status. On success the user info screen opens, and its onResume queries
 * the new gold balance.
 */
package com.teltenor.callshow.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltenor.callshow.pay.alipay.PayResult;
import com.teltenor.callshow.userinfor.UserInforActivity;

class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// "9000": 支付成功, "8000": 支付结果确认中
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

				Intent i = new Intent(activity, UserInforActivity.class);
				activity.startActivity(i);
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Message 2 shows its object's text in a short toast after a fixed prefix.
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}
	}

}
