/*
 * Backs a list of downloadable call animations, one row per Item, plus an optional footer in the
 * last position. Each row's look comes from item.status, and the row button's
 * ItemButtonClickListener routes taps into buyItem, downloadItem, cancelDownload or applyItem.
 * These methods change status and post holder events on EventBus. Paid items go through
 * AdapterGoldPurchaseTask on a worker thread. Downloads report back through
 * AdapterDownloadCallback, and running tasks are kept in ObjectRegistry under their URL so a URL
 * is not downloaded twice at once.
 */
package com.teltenor.callshow.animation;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.TextView;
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

public class ItemAdapter extends BaseAdapter {
	/**
	 * Raw list of Item objects. When showFooter is true, its last entry is shown as the footer
	 * rather than as an item row.
	 */
	List items = new ArrayList();
	private boolean showFooter = false;
	private LayoutInflater mInflater;
	Activity activity;
	private FooterView mFooterView;
	/**
	 * Read by FooterClickForwarder on each click, so it can be set or replaced after the footer
	 * view exists.
	 */
	View.OnClickListener footerClickListener;

	public ItemAdapter(Activity activity) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * Marks the item as set. First restoreSetState posts the previously set resource as status 3;
	 * then this item becomes status 2 at 100%, its event is posted and FileUtils applies its file.
	 */
	void applyItem(Item item) {
		restoreSetState();
		item.status = 2;
		item.progress = 100;
		EventBus.getDefault().post(new ItemSummaryHolder(item));
		FileUtils.applyItem(activity, FileUtils.getItemFile(item), item);
	}

	/**
	 * Shows the item as downloading at 0% and posts that. Unless a task for its URL is already
	 * registered, it checks free space, makes sure the downloaded-resource table exists, and then
	 * either applies a resource the DAO already has or starts a download.
	 */
	final void downloadItem(Item item) {
		item.status = 1;
		item.progress = 0;
		EventBus.getDefault().post(new ItemPreviewHolder(item));
		File targetFile = FileUtils.getItemFile(item);
		// If the URL is already registered, only the status change above happens.
		if (!ObjectRegistry.contains(item.downloadUrl)) {
			// 可用空间不足15MB时不下载
			if (StorageUtils.getAvailableSize() < 15 * 1048576) {
				// Available size is compared with 15 * 1048576 = 15,728,640, the 15 MB limit.
				// Below it, the item is cancelled, which posts status 4, and nothing is
				// downloaded.
				Toast.makeText(
						activity,
						this.activity.getResources().getString(
								R.string.toast_sd_size_small_content),
						Toast.LENGTH_SHORT).show();
				cancelDownload(item);
				return;
			}
			CallShowDao dao = new CallShowDao(activity);
			// The DatabaseHelper instance is not stored; it is built only when t_downloaded_res is
			// missing, before hasResFile queries the DAO.
			if (!dao.hasTable("t_downloaded_res")) {
				new DatabaseHelper(activity);
			}

			if (!dao.hasResFile(item.downloadUrl)) {
				// The callback gets the same target file and dao, so completion unzips this file
				// and records through this dao.
				DownloadTask task = DownloadStarter.startDownload(activity, targetFile,
						item.downloadUrl, new AdapterDownloadCallback(this, item,
								targetFile, dao));
				// Registering under the URL makes a second downloadItem call for it skip this
				// block, and lets cancelDownload find the task.
				ObjectRegistry.register(item.downloadUrl, task);
			} else {
				// A resource the DAO reports as present is applied without downloading.
				applyItem(item);
			}
		}
	}

	/**
	 * Sets status 4 and stops any registered task. It is also the path taken for low storage and
	 * failed unzips, where no task may be registered, which is why the lookup can return null.
	 */
	final void cancelDownload(Item item) {
		item.status = 4;
		item.progress = 0;
		EventBus.getDefault().post(new ItemGridHolder(item));
		DownloadTask downloadTask = ObjectRegistry.lookup(item.downloadUrl);
		if (downloadTask != null)
			downloadTask.cancel();
		// Unregisters whether or not a task was found, so the next downloadItem for the URL can
		// start again.
		ObjectRegistry.unregister(item.downloadUrl);
	}

	/**
	 * Posts an ItemListHolder with status 3 for the resource recorded in t_set_infor. The posted
	 * Item is a new one that carries only downloadUrl and status.
	 */
	private void restoreSetState() {
		CallShowDao dao = new CallShowDao(activity);
		if (dao.hasTable("t_set_infor")) {
			Map map = dao.getSetInfo();
			if (map != null) {
				Item item = new Item();

				// Precondition: the map from getSetInfo holds a non-null "ResUrl", since
				// toString() is called on it directly.
				item.downloadUrl = map.get("ResUrl").toString();
				item.status = 3;
				EventBus.getDefault().post(new ItemListHolder(item));
			}
		}
	}

	/**
	 * Status 5 shows the buying label at once, while the balance check and purchase run on a new
	 * thread because they make network calls.
	 */
	final void buyItem(Item item) {
		item.status = 5;
		EventBus.getDefault().post(new ItemBannerHolder(item));
		new Thread(new AdapterGoldPurchaseTask(this, item)).start();
	}

	public List getItems() {
		return this.items;
	}

	/**
	 * Has no effect until getView has created the footer view.
	 */
	public void setFooterStatus(int status) {
		if (mFooterView != null)
			mFooterView.setStatus(status);
	}

	public void setFooterClickListener(View.OnClickListener listener) {
		this.footerClickListener = listener;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to it are
	 * what getView reads.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void setShowFooter(boolean flag) {
		showFooter = flag;
	}

	public boolean getShowFooter() {
		return showFooter;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((Item) this.items.get(position)).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// With the footer on, the last position always shows the footer: 11 entries give 10 item
		// rows and the footer at position 10. The footer view is built once, reused on every bind,
		// and reset to status 1 each time.
		if (showFooter && (position == items.size() - 1)) {
			if (mFooterView == null) {
				mFooterView = new FooterView(parent.getContext());
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ScreenUtils.getScreenWidth(activity),
						AbsListView.LayoutParams.WRAP_CONTENT);
				mFooterView.setLayoutParams(params);

				mFooterView.setOnClickListener(new FooterClickForwarder(this));
			}
			setFooterStatus(1);
			return mFooterView;
		}

		Log.d("callshow-app",
				"-------------getView-------items.size:" + items.size());

		ViewHolder holder;
		// A recycled view is reused only if it is not the footer, because the footer carries no
		// ViewHolder tag.
		if (view != null && view != mFooterView) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.animation_item, parent, false);

			holder = new ViewHolder(this);

			view.setTag(holder);
			holder.iconView = (ImageView) view.findViewById(R.id.itemImage_icon);
			// Icon size is read from preferences, with 100 and 250 passed as the defaults.
			holder.iconView.setLayoutParams(new LinearLayout.LayoutParams((Integer) PrefsUtils
					.get(activity, "list_item_pic_width", 100),
					(Integer) PrefsUtils.get(activity, "list_item_pic_hight", 250)));

			holder.titleView = ((TextView) view.findViewById(R.id.item_title));
			holder.actionButton = ((Button) view.findViewById(R.id.item_button));
			holder.progressBar = ((ProgressBar) view
					.findViewById(R.id.item_progress));
		}

		// Guards position against the list size; if the check fails, the view is returned unbound.
		if ((items.size() > 0) && (items.size() > position)) {
			Item item = (Item) items.get(position);
			// A cached bitmap is shown directly; otherwise loadIcon is given the view to fill.
			if (item.bitmap == null) {
				item.loadIcon(activity, holder.iconView);
			} else {
				holder.iconView.setImageBitmap(item.bitmap);
			}

			holder.titleView.setText(item.title);
			// Statuses 0 and 4 show the price when downloadCost is above 0, else a download label.
			// Status 1 shows progress in red in the title, and 2 and 3 show set labels. Statuses
			// 1, 5 and 6 change only the text, keeping whatever background the recycled view last
			// had.
			switch (item.status) {
			case 0:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				if (item.downloadCost > 0) {
					holder.actionButton.setText(item.downloadCost + " "
							+ this.activity.getResources().getText(R.string.item_gold_title));
					holder.actionButton
							.setBackgroundResource(R.drawable.item_button_rect_buy_background);
				} else {
					holder.actionButton
							.setText(R.string.item_button_down_title);
					holder.actionButton
							.setBackgroundResource(R.drawable.item_button_rect_down_background);
				}

				break;
			case 1:
				holder.progressBar.setProgress(item.progress);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.VISIBLE);
				// The title shows a percentage such as "42%". It returns to item.title on the next
				// bind, since setText(item.title) runs before the switch.
				holder.titleView.setText(item.progress + "%");
				holder.titleView.setTextColor(Color.RED);
				holder.actionButton.setText(R.string.cancel_icon_title);
				break;
			case 2:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				holder.actionButton
						.setText(R.string.item_button_seted_title);
				holder.actionButton
						.setBackgroundResource(R.drawable.item_button_rect_seted_background);
				break;
			case 3:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				holder.actionButton.setText(R.string.item_button_set_title);
				holder.actionButton
						.setBackgroundResource(R.drawable.item_button_rect_downed_background);
				break;
			case 4:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				if (item.downloadCost > 0) {
					holder.actionButton.setText(item.downloadCost + " "
							+ this.activity.getResources().getText(R.string.item_gold_title));
					holder.actionButton
							.setBackgroundResource(R.drawable.item_button_rect_buy_background);
				} else {
					holder.actionButton
							.setText(R.string.item_button_down_title);
					holder.actionButton
							.setBackgroundResource(R.drawable.item_button_rect_down_background);
				}
				break;
			case 5:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				holder.actionButton
						.setText(R.string.item_button_buying_title);
				break;
			case 6:
				holder.progressBar.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(Color.BLACK);
				holder.actionButton.setText(item.downloadCost + " "
						+ this.activity.getResources().getText(R.string.item_gold_title));
			}
			// A new listener is made on each bind and holds this position, so the click reads
			// whatever item is at that index when it happens.
			holder.actionButton.setOnClickListener(new ItemButtonClickListener(this, position));
		}
		return view;
	}
}
