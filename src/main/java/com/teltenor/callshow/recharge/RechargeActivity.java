/*
 * Recharge screen where the user picks Alipay or WeChat Pay in a radio group and taps one of four
 * amount buttons to buy gold. Each tap starts an order task with a buy id from "1" to "4" and the
 * user id read from the local database in onCreate. On the Alipay path the order string goes to
 * PayRunnable on a new thread, and its result comes back through handler. On the WeChat path
 * payReq is filled from the server JSON, signed with MD5 and sent to the WeChat app.
 */
package com.teltenor.callshow.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teltenor.callshow.R;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.pay.wxpay.MD5;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends Activity implements View.OnClickListener {

	// sliding menu
	private SlidingMenu slidingMenu;

	// RadioGroup
	private RadioGroup rechargeWay;

	// 微信支付API
	private IWXAPI wxApi;
	// 微信支付请求体
	private PayReq payReq;

	// 获取用户账号
	private String userAccount;

	private final int firstCode = 1;
	private final int secondCode = 2;

	/**
	 * Receives Alipay results posted from PayRunnable's worker thread; field initialisers run
	 * while the activity is constructed on the UI thread, so the handler delivers its messages
	 * there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RechargeHandler(this);

	/**
	 * sign string with MD5
	 */
	@SuppressLint("DefaultLocale")
	private String buildSign(List<NameValuePair> signParams, String apiKey) {
		// Joins the pairs in list order as name=value& and then appends key=apiKey, so the caller
		// must pass them in the required order. For example, [(a,1),(b,2)] with key K hashes
		// "a=1&b=2&key=K". The MD5 digest string is upper-cased before it is returned.
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < signParams.size(); ++i) {
			sign.append(signParams.get(i).getName());
			sign.append('=');
			sign.append(signParams.get(i).getValue());
			sign.append('&');
		}
		sign.append("key=");
		sign.append(apiKey);

		String appSign = MD5.getMessageDigest(sign.toString().getBytes()).toUpperCase();
		Log.e("paylog", appSign);
		return appSign;
	}

	/**
	 * send wx pay request
	 */
	private void sendWxPay() {
		// Registers again before every send, then hands the filled and signed payReq to the WeChat
		// app.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.sendReq(payReq);
	}

	/**
	 * the real alipay
	 * 
	 * @param payInfo
	 */
	void payAlipay(final String payInfo) {

		// PayTask.pay waits until the payment finishes, so it runs on its own thread rather than
		// the UI thread; the result returns through handler.
		Runnable payRunnable = new PayRunnable(this, payInfo);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * handle the wx prepay id
	 * 
	 * @param resultJson
	 */
	void handleWxOrderJson(final String resultJson) {
		try {
			// Any missing key makes getString throw JSONException; payReq may then be left partly
			// overwritten, and no request is sent.
			JSONObject json = new JSONObject(resultJson);

			payReq.appId = json.getString("app_id");
			payReq.partnerId = json.getString("mch_id");
			payReq.prepayId = json.getString("prepay_id");
			payReq.packageValue = json.getString("package_value");
			payReq.nonceStr = json.getString("nonce_str");
			payReq.timeStamp = json.getString("time_stamp");

			// The six pairs are added in ascending order of name because buildSign hashes them in
			// list order; a different order gives a different sign.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", payReq.appId));
			signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
			signParams.add(new BasicNameValuePair("package", payReq.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

			// The API key comes from the same JSON reply and is used only to compute the sign; it
			// is not stored in payReq.
			payReq.sign = buildSign(signParams, json.get("api_key").toString());

			sendWxPay();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	private void requestWxOrder(final String buyId, final String userId) {
		new WxOrderTask(this).execute(buyId, userId);
	}

	public void requestAliOrder(final String buyId, final String userId) {
		new AliOrderTask(this).execute(buyId, userId);
	}

	@Override
	public void onClick(View v) {

		// Each amount button maps to a fixed buy id: ten to "1", twenty to "2", thirty to "3",
		// fifty to "4". If neither payment radio button is checked, an amount tap does nothing.
		switch (v.getId()) {
		// back
		case R.id.back_button:
			finish();
			break;
		case R.id.menu_button:
			slidingMenu.toggle();
			break;
		case R.id.ten_button:
			if (R.id.recharge_zfb == rechargeWay.getCheckedRadioButtonId()) {
				requestAliOrder("1", userAccount);
			} else if (R.id.recharge_wx == rechargeWay.getCheckedRadioButtonId()) {
				requestWxOrder("1", userAccount);
			}
			break;
		case R.id.twenty_button:
			if (R.id.recharge_zfb == rechargeWay.getCheckedRadioButtonId()) {
				requestAliOrder("2", userAccount);
			} else if (R.id.recharge_wx == rechargeWay.getCheckedRadioButtonId()) {
				requestWxOrder("2", userAccount);
			}
			break;
		case R.id.thirty_button:
			if (R.id.recharge_zfb == rechargeWay.getCheckedRadioButtonId()) {
				requestAliOrder("3", userAccount);
			} else if (R.id.recharge_wx == rechargeWay.getCheckedRadioButtonId()) {
				requestWxOrder("3", userAccount);
			}
			break;
		case R.id.fifty_button:
			if (R.id.recharge_zfb == rechargeWay.getCheckedRadioButtonId()) {
				requestAliOrder("4", userAccount);
			} else if (R.id.recharge_wx == rechargeWay.getCheckedRadioButtonId()) {
				requestWxOrder("4", userAccount);
			}
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Above JELLY_BEAN_MR2 is the same set of versions as the KITKAT check below. The
		// translucent bars set here are painted over by the tint that is added after the layout
		// exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.recharge);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint statusBarTintUtils = new StatusBarTint(this);
			statusBarTintUtils.setShadeVisible(true);
			statusBarTintUtils.setTopShadeResource(R.color.main_color);
		}

		ExitApplication.getInstance().addActivity(this);

		// Created once per activity. payReq is also a single instance, reused and overwritten by
		// every WeChat order.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		payReq = new PayReq();

		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		View menuButton = findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);

		// 支付方式选择
		rechargeWay = (RadioGroup) findViewById(R.id.recharge_way);

		View tenButton = findViewById(R.id.ten_button);
		tenButton.setOnClickListener(this);

		View twentyButton = findViewById(R.id.twenty_button);
		twentyButton.setOnClickListener(this);

		View thirtyButton = findViewById(R.id.thirty_button);
		thirtyButton.setOnClickListener(this);

		View fiftyButton = findViewById(R.id.fifty_button);
		fiftyButton.setOnClickListener(this);

		// sliding menu
		slidingMenu = SlidingMenuFactory
				.createSlidingMenu(this, "right", null);

		CallShowDao callShowDao = new CallShowDao(this);

		// Read once here, so every order placed from this screen uses the id stored when it
		// opened.
		userAccount = callShowDao.getUserId();
	}

}
