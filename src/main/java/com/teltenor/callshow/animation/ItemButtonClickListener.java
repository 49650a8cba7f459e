/*
 * Handles a row button tap by reading the item at the stored position and acting on its status.
 * Status 0 or 4 buys a paid item or downloads a free one when the network is up, 1 cancels the
 * running download, 3 applies the downloaded item, and 2 or any other status does nothing.
 */
package com.teltenor.callshow.animation;

import android.view.View;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.utils.ConnectionUtils;

class ItemButtonClickListener implements View.OnClickListener {
	private final int position;
	final ItemAdapter adapter;

	ItemButtonClickListener(ItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Item item = (Item) adapter.items.get(position);
		switch (item.status) {
		case 0:
		case 4:
			// Without a network, only a toast is shown and the status is unchanged.
			if (ConnectionUtils.isNetworkAvailable(adapter.activity)) {
				if (item.downloadCost > 0) {
					adapter.buyItem(item);
				} else {
					adapter.downloadItem(item);
				}
			} else {
				Toast.makeText(
						adapter.activity,
						adapter.activity.getResources().getString(
								R.string.toast_buy_net_fail_content),
						Toast.LENGTH_SHORT).show();

				return;
			}

			break;
		case 1:
			adapter.cancelDownload(item);
			break;
		case 3:
			// Falls through into the empty case 2 after applying.
			adapter.applyItem(item);
		case 2:
		}
	}
}
