/*
 * Binds the picture grid's rows and holds the row actions: download, cancel, purchase and applying
 * a downloaded item. Each row's button text follows item.status, and an ItemActionClickListener
 * carrying the row position is attached to the button. The actions change the item's status and
 * post an EventBus event carrying the item. They also start or cancel a DownloadTask kept in
 * ObjectRegistry under the download URL, so both screens can match events to their own copies.
 * While moreEnabled is true, the last position shows a single, lazily built FooterView instead of
 * an item row.
 */
package com.teltenor.callshow.pic;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.DownloadStarter;
import com.teltenor.callshow.components.DownloadTask;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.holder.ItemBannerHolder;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.holder.ItemPreviewHolder;
import com.teltenor.callshow.holder.ItemSummaryHolder;
import com.teltenor.callshow.utils.FileUtils;
import com.teltenor.callshow.utils.PrefsUtils;
import com.teltenor.callshow.utils.ScreenUtils;
import com.teltenor.callshow.utils.StorageUtils;
import com.teltenor.callshow.footer.FooterView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图库Adapter
 */
public class PicAdapter extends BaseAdapter{
	Activity activity;

	private FooterView footer;
	View.OnClickListener footerClickListener;
	/**
	 * setItems replaces this with the list PicActivity owns, so both classes then read and change
	 * the same entries.
	 */
	List<Item> items = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * True while PicActivity's list ends in a null footer placeholder; getView then draws the
	 * footer at the last position.
	 */
	private boolean moreEnabled = false;

	public PicAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Calls reportPendingSet first, so the previously set resource is marked status 3 before this
	 * item is marked 2. If both share a URL, the later status 2 event wins and the row ends as
	 * set.
	 */
	void setWallpaper(Item item) {
		this.reportPendingSet();
		item.status = 2;
		item.progress = 100;
		EventBus.getDefault().post(new ItemSummaryHolder(item));
		FileUtils.applyItem(this.activity, FileUtils.getItemFile(item), item);
	}

	/**
	 * Same flow as the detail screen's download(), plus a database check. A URL already recorded
	 * by hasResFile starts no task and is set, as a finished download would be.
	 */
	final void download(Item item) {
		item.status = 1;
		item.progress = 0;
		EventBus.getDefault().post(new ItemPreviewHolder(item));
		File localFile = FileUtils.getItemFile(item);
		// A URL that is already registered has a task in flight, so only the start event is posted
		// and no second task begins.
		if (ObjectRegistry.contains(item.downloadUrl)) {
		} else {
			// 15*1024*1024 is 15,728,640 bytes. With less free space than that, the item goes
			// straight to the cancelled status 4 through cancelDownload.
			if(StorageUtils.getAvailableSize() < 15*1024*1024) {
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.toast_sd_size_small_content),
						Toast.LENGTH_SHORT).show();
				cancelDownload(item);
			} else {
				CallShowDao dao= new CallShowDao(this.activity);
				if(!dao.hasTable("t_downloaded_res")) {
					new DatabaseHelper(this.activity);
				}
				if(dao.hasResFile(item.downloadUrl)) {
					setWallpaper(item);
				} else {
					DownloadTask task = DownloadStarter.startDownload(this.activity, localFile, item.downloadUrl,
							new AdapterDownloadListener(this, item, localFile, dao));
					// Registering under the URL lets cancelDownload find and cancel this task, and
					// makes a repeat download() post only the start event until the task is
					// unregistered.
					ObjectRegistry.register(item.downloadUrl, task);
				}
			}
		}
	}

	final void cancelDownload(Item item) {
		item.status = 4;
		item.progress = 0;
		EventBus.getDefault().post(new ItemGridHolder(item));
		DownloadTask downloadTask = ObjectRegistry.lookup(item.downloadUrl);
		if (downloadTask != null)
			downloadTask.cancel();
		ObjectRegistry.unregister(item.downloadUrl);
	}
	
	/**
	 * Reads the recorded set resource, if the table and a record exist. It posts a status 3 item
	 * carrying only that URL, which listeners use to turn the previously set row back to not set.
	 */
	private void reportPendingSet() {
		CallShowDao dao = new CallShowDao(this.activity);
		if(!dao.hasTable("t_set_infor")) {
			return;
		}
		Map setInfo = dao.getSetInfo();
		if(setInfo == null){
			return;
		}
		Item item = new Item();
		item.downloadUrl = setInfo.get("ResUrl").toString();
		item.status = 3;
		EventBus.getDefault().post(new ItemListHolder(item));
	}

	/**
	 * Status 5 and its event are posted before the purchase work starts on a new thread, so the
	 * button shows the buying state at once.
	 */
	final void purchase(Item item) {
		item.status = 5;
		EventBus.getDefault().post(new ItemBannerHolder(item));
		new Thread(new AdapterBuyRunnable(this, item)).start();
	}

	/**
	 * Returns the live list, including any null placeholder.
	 */
	public List getItems() {
		return items;
	}

	public void setFooterStatus(int status) {
		if (footer != null) {
			footer.setStatus(status);
		}
	}

	public void setFooterClickListener(View.OnClickListener l) {
		footerClickListener = l;
	}

	/**
	 * Keeps the reference, so later changes by the caller appear on the next notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setHasMore(boolean hasMore) {
		moreEnabled = hasMore;
	}

	public boolean hasMore() {
		return moreEnabled;
	}

	public FooterView getFooter() {
		return footer;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=convertView;
		ViewHolder holder ;
		// Only the last position while moreEnabled is the footer; it lines up with the null
		// placeholder PicActivity appends.
		if(moreEnabled&&position == items.size()-1)//最后初始化FooterView
		{
			// Built once and reused, so its status survives scrolling.
			if (footer == null) {
				footer = new FooterView(parent.getContext());
				// Full screen width.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(activity), AbsListView.LayoutParams.WRAP_CONTENT);
				footer.setLayoutParams(params);
				footer.setOnClickListener(new PicFooterClickListener(this));
			}
			// Reset to 1 each time the footer is drawn, which clears the status 2 that
			// PicScrollListener sets when it requests a page.
			setFooterStatus(1);
			v=footer;
		} else {
			Log.d(PicActivity.TAG, "PicAdapter---------------------itmes.size:" + items.size() + "---------position:" + position);
			// A recycled footer carries no ViewHolder tag, so it is treated like a missing
			// convertView and a fresh row is inflated.
			if ((v == null) || (v == footer)) {
				v = inflater.inflate(R.layout.pic_item, parent, false);
				holder = new ViewHolder(this);
				v.setTag(holder);
				holder.image = ((ImageView) v.findViewById(R.id.itemImage_icon));
				// The image size comes from saved preferences and defaults to 100 by 250 pixels.
				holder.image.setLayoutParams(new LinearLayout.LayoutParams((Integer) PrefsUtils.get(activity, "list_item_pic_width", 100), (Integer)PrefsUtils.get(activity, "list_item_pic_hight", 250)));
				holder.button = ((Button) v.findViewById(R.id.item_button));
				holder.progressBar = ((ProgressBar) v
						.findViewById(R.id.download_bar));
				holder.progressBar.setMax(100);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Positions outside the current list are left unbound.
			if (items.size() > 0 && items.size() > position) {
				Item item = items.get(position);
				// A bitmap already loaded is cached on the item; otherwise loadIcon fills the
				// image view.
				if (item.bitmap == null) {
					item.loadIcon(activity, holder.image);
				} else {
					holder.image.setImageBitmap(item.bitmap);
				} 
				// Statuses 0 and 4 look the same: a gold price when downloadCost is positive,
				// otherwise the download label. Status 1 shows progress as both the bar and
				// percent text.
				switch (item.status) {
				case 0:
					holder.progressBar.setVisibility(View.GONE);
					if (item.downloadCost > 0) {
						holder.button.setText(item.downloadCost + " "
								+ activity.getResources().getText(R.string.item_gold_title));
						holder.button.setTextColor(activity.getResources().getColor(R.color.main_color));
					} else 	{
						holder.button.setText(R.string.item_button_down_title);
						holder.button.setTextColor(activity.getResources().getColor(R.color.easy_black));
					}
					break;
				case 1:
					holder.progressBar.setProgress(item.progress);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.button.setText(item.progress + "%");
					break;
				case 2:
					holder.progressBar.setVisibility(View.GONE);
					holder.button.setText(R.string.item_button_seted_title);
					holder.button.setTextColor(activity.getResources().getColor(R.color.white));
					break;
				case 3:
					holder.progressBar.setVisibility(View.GONE);
					holder.button.setText(R.string.item_button_set_title);
					holder.button.setTextColor(activity.getResources().getColor(R.color.green));
					break;
				case 4:
					holder.progressBar.setVisibility(View.GONE);
					if (item.downloadCost > 0) {
						holder.button.setText(item.downloadCost + " "
								+ activity.getResources().getText(R.string.item_gold_title));
						holder.button.setTextColor(activity.getResources().getColor(R.color.main_color));
					} else 	{
						holder.button.setText(R.string.item_button_down_title);
						holder.button.setTextColor(activity.getResources().getColor(R.color.easy_black));
					}
					break;
				case 5:
					holder.progressBar.setVisibility(View.GONE);
					holder.button
							.setText(R.string.item_button_buying_title);
					break;
				case 6:
					holder.progressBar.setVisibility(View.GONE);
					holder.button.setText(item.downloadCost + " "
							+ activity.getResources().getText(R.string.item_gold_title));
					break;
				}
				// A new listener is attached on each bind with the row's current position, because
				// recycled views move between positions.
				holder.button.setOnClickListener(new ItemActionClickListener(this, position));
			}
		}
		return v;
	}
}
