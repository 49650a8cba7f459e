/*
 * Runs on the thread that ItemAdapter.buyItem starts, and pays gold for one list item before it
 * downloads. It queries the user's balance with the id from CallShowDao. If the balance exceeds
 * downloadCost, it posts a buy request and, on a "200" reply, calls adapter.downloadItem;
 * otherwise it shows a failure toast on the UI thread. A balance that is too low puts the item
 * back to status 0 and opens RechargeActivity.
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

class AdapterGoldPurchaseTask implements Runnable {
	private final Item item;
	final ItemAdapter adapter;

	AdapterGoldPurchaseTask(ItemAdapter adapter, Item item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void run() {
		// The DAO and network calls happen here because buyItem runs this task on a new Thread,
		// off the UI thread.
		CallShowDao dao = new CallShowDao(adapter.activity);

		String userId = dao.getUserId();
		String goldBalance;
		try {
			BasicNameValuePair[] queryParams = { new BasicNameValuePair(
					"userId", userId) };
			goldBalance = HttpUtils.post(adapter.activity,
					"http://api.example/client/gold!query.action",
					queryParams);
			// Strictly greater: with cost 10, a balance of 10 goes to recharge and 11 buys. A
			// non-numeric reply throws and is caught below.
			if (Integer.valueOf(goldBalance).intValue() > this.item.downloadCost) {
				BasicNameValuePair[] buyParams = {
						new BasicNameValuePair("userId", userId),
						new BasicNameValuePair("resTitle", this.item.title),
						new BasicNameValuePair("goldNum", this.item.downloadCost + "") };

				String buyResult = HttpUtils
						.post(adapter.activity,
								"http://api.example/client/gold!buy.action",
								buyParams);

				// On success, downloadItem runs on this worker thread.
				if ("200".equals(buyResult))
					adapter.downloadItem(this.item);
				else
					adapter.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									adapter.activity,
									item.title + " " + "购买失败，请重新购买！",
									Toast.LENGTH_SHORT).show();
						}
					});
			} else {
				// buyItem set status 5 to show the buying label, and 0 restores the buy button.
				this.item.status = 0;
				EventBus.getDefault().post(new ItemCardHolder(this.item));
				adapter.activity.startActivity(new Intent(adapter.activity,
						RechargeActivity.class));
			}

		} catch (Exception e1) {
			// Failures are only logged, so the item stays at status 5 with the buying label.
			e1.printStackTrace();
		}

	}
}
