/*
 * Handles a tap on a row's action button by branching on the current status of the item at the
 * stored position. Statuses 0 and 4 start a purchase or a download, 1 cancels the download, 3
 * applies the item, and any other status does nothing.
 */
package com.teltenor.callshow.pic;

import android.view.View;
import android.widget.Toast;

import com.teltenor.callshow.utils.ConnectionUtils;

class ItemActionClickListener implements View.OnClickListener{
    /**
     * The position is fixed when the listener is built, and the item is fetched again on every
     * tap, so the list must still have an entry there.
     */
    private final int position;
    final PicAdapter adapter;
    ItemActionClickListener(PicAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (adapter.items.get(position).status) {
            case 0:
            case 4:
                // Without a network, only a toast asking the user to check the connection is
                // shown.
                if(ConnectionUtils.isNetworkAvailable(adapter.activity)){
                    // paid items have to be bought before they are downloaded
                    if(adapter.items.get(position).downloadCost > 0){
                        // A cost of 0 or less skips the purchase and downloads directly.
                        adapter.purchase(adapter.items.get(position));
                    } else {
                        adapter.download(adapter.items.get(position));
                    }
                } else {
                    Toast.makeText(adapter.activity, "亲，请检查您的网络是否连接正常?",Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                adapter.cancelDownload(adapter.items.get(position));
                break;
            case 3:
                adapter.setWallpaper(adapter.items.get(position));
                break;
            default:
                break;
        }
    }
}
