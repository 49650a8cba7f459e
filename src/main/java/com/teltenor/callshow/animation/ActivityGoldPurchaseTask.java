/*
 * Runs on a worker thread to pay gold for one item before the detail activity downloads it. It
 * reads the user id from CallShowDao and posts it to the gold query endpoint. If the returned
 * balance exceeds the item's downloadCost, it posts a buy request; a "200" reply starts the
 * activity's download, and any other reply shows a toast on the UI thread. A balance that is too
 * low resets the item to status 0 and opens RechargeActivity.
 */
package com.teltenor.callshow.animation;

import android.content.Intent;
import android.widget.Toast;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemCardHolder;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import org.apache.http.message.BasicNameValuePair;

class ActivityGoldPurchaseTask implements Runnable {
	private final Item item;
	final AnimationItemInforActivity activity;

	ActivityGoldPurchaseTask(AnimationItemInforActivity activity,
			Item item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		CallShowDao dao = new CallShowDao(activity);

		String userId = dao.getUserId();
		String goldBalance;
		try {
			BasicNameValuePair[] queryParams = { new BasicNameValuePair(
					"userId", userId) };
			goldBalance = HttpUtils.post(
					activity,
					"http://api.example/client/gold!query.action",
					queryParams);
			// The balance must be strictly greater than the cost: with cost 10, a balance of 11
			// buys and a balance of 10 goes to recharge. A non-numeric reply throws
			// NumberFormatException and ends in the catch below.
			if (Integer.valueOf(goldBalance).intValue() > item.downloadCost) {
				BasicNameValuePair[] buyParams = {
						new BasicNameValuePair("userId", userId),
						new BasicNameValuePair("resTitle", this.item.title),
						new BasicNameValuePair("goldNum", this.item.downloadCost + "") };

				String buyResult = HttpUtils
						.post(activity,
								"http://api.example/client/gold!buy.action",
								buyParams);

				// Only the exact string "200" counts as success.
				if ("200".equals(buyResult)) {
					activity.downloadItem(this.item);
				} else
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									activity,
									item.title + " " + "购买失败，请重新购买！",
									Toast.LENGTH_SHORT).show();
						}
					});
			} else {
				// Status 0 returns the item to its not-bought state before the user is sent to
				// recharge.
				this.item.status = 0;
				EventBus.getDefault().post(new ItemCardHolder(this.item));
				activity.startActivity(new Intent(activity,
						RechargeActivity.class));
			}

		} catch (Exception e1) {
			// Network and parse failures are only logged, and the item keeps its current status.
			e1.printStackTrace();
		}
	}
}
