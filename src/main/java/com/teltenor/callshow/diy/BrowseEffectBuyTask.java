/*
 * Runnable that buys a template from the browse-effect screen. It queries the user's gold balance,
 * and if the balance exceeds CommonConstants.maxItems it posts a buy request with that amount as
 * goldNum. On success it opens BrowseAllActivity, records resId as a bought template and finishes
 * the activity. A lower balance opens RechargeActivity instead, and any exception is only printed.
 */
package com.teltenor.callshow.diy;

import android.content.Intent;
import android.widget.Toast;

import com.teltenor.callshow.common.CommonConstants;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class BrowseEffectBuyTask implements Runnable {
	final BrowseEffectActivity activity;
	private final int resId;
	
	BrowseEffectBuyTask(BrowseEffectActivity activity, int resId) {
		this.activity = activity;
		this.resId = resId;
	}
	
	@Override
	public void run() {
		CallShowDao dao = new CallShowDao(activity);
		String userId = dao.getUserId();
		try {
			NameValuePair[] user = {
					new BasicNameValuePair("userId",
							userId) };
			String result = HttpUtils.post(activity, 
					"http://callshow.example/client/gold!query.action", user);
			// The query reply must be a plain integer; anything else throws NumberFormatException
			// and ends the run in the catch below, with nothing shown to the user.
			Integer gold = Integer.valueOf(result);
			if (gold > CommonConstants.maxItems) {
				NameValuePair[] buyMsg = {
						new BasicNameValuePair(
								"userId", userId),
						new BasicNameValuePair(
								"resTitle", 
								String.valueOf(resId)),
						new BasicNameValuePair(
								"goldNum",
								String.valueOf(CommonConstants.maxItems)) };
				// 根据购物结果进行操作
				result = HttpUtils.post(activity,
						"http://callshow.example/client/gold!buy.action", buyMsg);
				// Only the literal reply "200" counts as success; for example "ok" or null shows
				// the failure toast instead.
				if (("200").equals(result)) {
					Intent intent = new Intent(activity, BrowseAllActivity.class);
					activity.startActivity(intent);
					
					// save status in db.
					dao.saveDiyBuyTemplate(resId);
					activity.finish();
				} else {
					Toast.makeText(
							activity,
							" 购买失败，请重新购买！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 充值
				Intent exec = new Intent(activity, RechargeActivity.class);
				activity.startActivity(exec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
