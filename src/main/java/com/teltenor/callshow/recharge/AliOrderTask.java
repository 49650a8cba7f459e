/*
 * Requests an Alipay order string from the server off the UI thread and hands it to the activity
 * for payment. onPreExecute shows a progress dialog, doInBackground posts the buy id and user id,
 * and onPostExecute closes the dialog. It then either shows an error toast or passes the server
 * reply to payAlipay, so the dialog closes on success and failure alike.
 */
package com.teltenor.callshow.recharge;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.utils.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AliOrderTask extends AsyncTask<String, Integer, String> {
	private ProgressDialog progressDialog;
	final RechargeActivity activity;

	AliOrderTask(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Expects buy id then user id as the first two arguments; too few makes the array access throw
	 * inside the try, and the catch turns that into a null result, the same as a failed network
	 * post.
	 */
	protected String requestOrder(final String... requestArgs) {
		String resultContent;
		String serviceUrl = String
				.format("http://server.example/client/order!genALIOrder.action");
		try {
			NameValuePair[] httpParams = new BasicNameValuePair[] {
					new BasicNameValuePair("buyId", requestArgs[0]),
					new BasicNameValuePair("userId", requestArgs[1]) };

			resultContent = HttpUtils.post(activity, serviceUrl, httpParams);
			Log.e("paylog", resultContent);
		} catch (Exception ex) {
			ex.printStackTrace();
			resultContent = null;
		}
		return resultContent;
	}

	/**
	 * Runs on the UI thread after doInBackground. A null reply (the request failed) and the
	 * literal "-1" both count as a server error; any other text is passed unchanged to payAlipay
	 * as the Alipay order info.
	 */
	protected void onOrderResult(String result) {
		if (progressDialog != null)
			progressDialog.dismiss();

		// notify service error
		if (result == null || "-1".equals(result)) {
			Toast.makeText(activity,
					activity.getString(R.string.wx_pay_err_page_gold_title),
					Toast.LENGTH_LONG).show();
		} else {
			activity.payAlipay(result);
		}
	}

	@Override
	protected String doInBackground(String... args) {
		return requestOrder(args);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		onOrderResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.wx_app_tip),
				activity.getString(R.string.wx_getting_prepayid));
	}
}
