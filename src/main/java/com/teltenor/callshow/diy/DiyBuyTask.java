/*
 * Runnable that runs the gold query-then-buy exchange for DiyActivity, using its getActivity() as
 * the context for the database, HTTP calls and toasts. If the balance exceeds
 * CommonConstants.maxItems, it sends a buy request with that amount as goldNum. A "200" reply
 * opens BrowseAllActivity and saves resId as a bought template, and other replies show a failure
 * toast. A lower balance opens RechargeActivity.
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

class DiyBuyTask implements Runnable {
	final DiyActivity fragment;
	private final int resId;
	
	DiyBuyTask(DiyActivity activity, int resId) {
		fragment = activity;
		this.resId = resId;
	}

	@Override
	public void run() {
		CallShowDao dao = new CallShowDao(fragment.getActivity());
		String userId = dao.getUserId();
		try {
			NameValuePair[] user = {
					new BasicNameValuePair("userId",
							userId) };
			String result = HttpUtils.post(fragment.getActivity(),
					"http://callshow.example/client/gold!query.action", user);
			// A non-numeric reply throws here, and the catch only prints it, so the user sees
			// nothing.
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
				result = HttpUtils.post(fragment.getActivity(),
						"http://callshow.example/client/gold!buy.action", buyMsg);
				if (("200").equals(result)) {
					Intent intent = new Intent(fragment.getActivity(), BrowseAllActivity.class);
					// Unlike BrowseEffectBuyTask, the host is not finished after a successful
					// purchase.
					fragment.startActivity(intent);
					
					// save status in db.
					dao.saveDiyBuyTemplate(resId);
				} else {
					Toast.makeText(
							fragment.getActivity(),
							" 购买失败，请重新购买！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 充值
				Intent exec = new Intent(fragment.getActivity(), RechargeActivity.class);
				fragment.startActivity(exec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
