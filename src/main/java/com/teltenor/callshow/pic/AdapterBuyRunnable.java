/*
 * Buys a paid item from the list adapter, using the adapter's activity as context. It first
 * fetches the user's gold balance from the server, and sends a buy request only when that balance
 * exceeds the item's cost. A "200" reply passes the item to the adapter's download; any other
 * reply shows a failure toast. When the balance is too low, the item's status returns to 0, the
 * change is broadcast through EventBus and the recharge screen is opened.
 */
package com.teltenor.callshow.pic;

import android.content.Intent;
import android.widget.Toast;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemCardHolder;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AdapterBuyRunnable implements Runnable {
    private final Item item;
    final PicAdapter adapter;
    AdapterBuyRunnable(PicAdapter adapter,Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        // The user id is read once and reused for the balance query and the buy request.
        CallShowDao localStore = new CallShowDao(adapter.activity);
        String userId = localStore.getUserId();
        try
        {
            BasicNameValuePair[] params =
                    {
                            new BasicNameValuePair("userId", userId)
                    };
            String responseText = HttpUtils.post(adapter.activity,
                    "http://server.example/client/gold!query.action", (NameValuePair[])params);
            // The reply must parse as a whole number, otherwise the catch below takes over. The
            // comparison is strict: a balance of 50 with a cost of 50 goes to recharge.
            if(Integer.valueOf(responseText) > item.downloadCost){
                // The cost travels as text, so a cost of 30 is sent as "30" together with the
                // item's title.
                BasicNameValuePair[] params1 =
                        {
                                new BasicNameValuePair("userId", userId),
                                new BasicNameValuePair("resTitle", item.title),
                                new BasicNameValuePair("goldNum", item.downloadCost+""),
                        };
                String responseText1 = HttpUtils.post(adapter.activity,
                        "http://server.example/client/gold!buy.action", (NameValuePair[])params1);

                // Success means the reply is exactly "200"; other text leaves the item's status as
                // it was.
                if ("200".equals(responseText1) )
                {
                    adapter.download(item);
                }else{
                    Toast.makeText(adapter.activity,
                            item.title+" 购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
                }
            }else{
                // not enough gold: reset the item and open the recharge screen
                item.status = 0;
                EventBus.getDefault().post(new ItemCardHolder(item));
                // The reset event is posted first, then the recharge screen is started from the
                // adapter's activity.
                adapter.activity.startActivity(new Intent(adapter.activity, RechargeActivity.class));
            }
        } catch (Exception e){
            // Network or parse failures are only logged, and the item's status is left untouched.
            e.printStackTrace();
        }
    }
}
