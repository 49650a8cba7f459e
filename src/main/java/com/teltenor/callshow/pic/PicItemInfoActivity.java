/*
 * Shows one picture item full screen with one action button whose meaning follows the item's
 * status. onCreate rebuilds the Item from the extras PicActivity.openItemInfo sends, so this
 * screen works on its own copy. Taps drive the same status flow as the grid adapter: purchase or
 * download, cancel, or apply a downloaded item, each posting an EventBus event. The onEvent
 * handlers accept only events whose download URL equals this item's and hand the change to a
 * runnable on the UI thread. onResume draws the button from the status this copy holds.
 */
package com.teltenor.callshow.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.DownloadStarter;
import com.teltenor.callshow.components.DownloadTask;
import com.teltenor.callshow.components.ImageLoader;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemBannerHolder;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.holder.ItemPreviewHolder;
import com.teltenor.callshow.holder.ItemSummaryHolder;
import com.teltenor.callshow.utils.FileUtils;
import com.teltenor.callshow.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

public class PicItemInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Separate from the grid's Item for the same URL; download, cancel, purchase and setWallpaper
	 * change this copy's status directly.
	 */
	private Item item;
	Button downloadButton = null;
	
	/**
	 * Same as PicAdapter.reportPendingSet: posts status 3 for the recorded set resource's URL when
	 * the table and a record exist.
	 */
	private void reportPendingSet() {
		CallShowDao dao = new CallShowDao(this);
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
	 * As in the adapter, the previous resource is demoted to status 3 before this one is posted as
	 * status 2.
	 */
	final void setWallpaper(Item item) {
		reportPendingSet();
		item.status = 2;
		item.progress = 100;
		EventBus.getDefault().post(new ItemSummaryHolder(item));
		FileUtils.applyItem(this, FileUtils.getItemFile(item), item);
	}

	/**
	 * Shares ObjectRegistry with the grid adapter, so a download already started from either
	 * screen is not started again here and can be cancelled from either.
	 */
	final void download(Item item) {
		item.status = 1;
		item.progress = 0;
		EventBus.getDefault().post(new ItemPreviewHolder(item));
		File localFile = FileUtils.getItemFile(item);
		if (ObjectRegistry.contains(item.downloadUrl)) {
		} else {
			// With less than 15,728,640 free bytes the download is refused and the status falls
			// back to 4.
			if(StorageUtils.getAvailableSize() < 15*1024*1024) {
				Toast.makeText(this, getResources().getString(R.string.toast_sd_size_small_content),
						Toast.LENGTH_SHORT).show();
				cancelDownload(item);
			} else {
				DownloadTask task = DownloadStarter.startDownload(this, localFile, item.downloadUrl,
						new ActivityDownloadListener(this, item, localFile));
				ObjectRegistry.register(item.downloadUrl, task);
			}
		}
	}


	/**
	 * Cancels the registered task, if one started, and removes it, so a later download() for the
	 * URL starts a fresh one.
	 */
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
	 * Status 5 is posted before ActivityBuyRunnable runs on its own thread.
	 */
	private void purchase(Item item) {
		item.status = 5;
		EventBus.getDefault().post(new ItemBannerHolder(item));
		new Thread(new ActivityBuyRunnable(this, item)).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_button:
			// Statuses 0 and 4 buy when the item costs gold and download otherwise; 1 cancels; 3
			// applies the file. Status 2, 5 and any other status do nothing.
			switch (item.status) {
			case 0:
			case 4:  //取消下载
				if (item.downloadCost > 0) {
					this.purchase(item);
				} else {
					this.download(item);
				}
				break;
			case 1:  //下载中
				this.cancelDownload(item);
				break;
			case 3: //未设置
				this.setWallpaper(item);
				break;
			default:
				break;
			}
			break;
		case R.id.back_button:
			this.finish();
			break;
		}
	}
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The keys match those PicActivity.openItemInfo writes; a missing int extra defaults to 0,
		// which for item_status is the not-downloaded state.
		Intent intent = getIntent();
		item = new Item(intent.getStringExtra("item_title"),
				intent.getStringExtra("item_icon_file"),
				intent.getStringExtra("item_pic_file"),
				intent.getStringExtra("item_download_file"),
				intent.getIntExtra("item_download_cost", 0),
				intent.getIntExtra("answer_button_x", 0),
				intent.getIntExtra("answer_button_y", 0),
				intent.getIntExtra("end_button_x", 0),
				intent.getIntExtra("end_button_y", 0),
				intent.getIntExtra("answer_header_x", 0),
				intent.getIntExtra("answer_header_y", 0),
				intent.getIntExtra("header_align", 0),
				intent.getIntExtra("item_status", 0));
		this.setContentView(R.layout.pic_item_infor);
		ImageView imageView = (ImageView) findViewById(R.id.pic_item_infor);
		ImageLoader.loadImage(getApplicationContext(),
				imageView, item.picFile, null);
		((Button) findViewById(R.id.back_button)).setOnClickListener(this);
		this.downloadButton = ((Button) findViewById(R.id.download_button));
		// Downloaded items, whether set or not, lose the button's compound drawables.
		if ((item.status == 3) || (item.status == 2)) {
			downloadButton.setCompoundDrawablesRelative(null, null, null, null);
		}
		this.downloadButton.setOnClickListener(this);
		// Items whose URL ends in .zip hide the header and call button views.
		if (item.downloadUrl.endsWith(".zip")) {
			findViewById(R.id.headview).setVisibility(View.GONE);
			findViewById(R.id.call_keyboard_button).setVisibility(View.GONE);
			findViewById(R.id.call_volume_button).setVisibility(View.GONE);
			findViewById(R.id.call_answ_button).setVisibility(View.GONE);
			findViewById(R.id.call_end_button).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(ItemDetailHolder itemDetailHolder) {
		Log.d(PicActivity.TAG, "onEvent:OnDownloadingEvent:"
				+ itemDetailHolder.getItem().toString());
		// Each handler ignores events for other URLs and updates the screen through runOnUiThread,
		// because EventBus may deliver off the main thread.
		if (itemDetailHolder.getItem().downloadUrl.equals(item.downloadUrl)) {
			int progress = itemDetailHolder.getItem().progress;
			this.runOnUiThread(new ShowDownloadProgressRunnable(this, progress));
		}
	}

	public void onEvent(ItemGridHolder itemGridHolder) {
		Log.d(PicActivity.TAG, "AppDetails:onEvent:OnDownloadCancelEvent:"
				+ itemGridHolder.getItem().toString());
		if (itemGridHolder.getItem().downloadUrl.equals(item.downloadUrl)) {
			this.runOnUiThread(new ShowDownShortTitleRunnable(this));
		}
	}

	public void onEvent(ItemListHolder itemListHolder) {
		Log.d(PicActivity.TAG, "onEvent:OnDownloadFinishEvent:"
				+ itemListHolder.getItem().toString());
		if (itemListHolder.getItem().downloadUrl.equals(item.downloadUrl)) {
			this.runOnUiThread(new ShowSetTitleRunnable(this));
		}
	}

	public void onEvent(ItemPreviewHolder itemPreviewHolder) {
		Log.d(PicActivity.TAG, "onEvent:OnDownloadStartEvent:"
				+ itemPreviewHolder.getItem().toString());
		if (itemPreviewHolder.getItem().downloadUrl.equals(item.downloadUrl)) {
			this.runOnUiThread(new ShowDownloadStartRunnable(this));
		}
	}

	public void onEvent(ItemSummaryHolder itemSummaryHolder) {
		Log.d(PicActivity.TAG, "AppDetails:onEvent:OnApkInstallEvent:"
				+ itemSummaryHolder.getItem().toString());
		if (itemSummaryHolder.getItem().downloadUrl.equals(item.downloadUrl)) {
			this.runOnUiThread(new ShowSetedTitleRunnable(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the status held by this copy is used here; between resumes, the event runnables
		// update the screen.
		switch (item.status) {
		case 0: //未下载
			if (item.downloadCost > 0) {
				downloadButton.setText(item.downloadCost + " "
						+ getResources().getText(R.string.item_gold_title));
			} else {
				downloadButton.setText(R.string.item_button_down_short_title);
			}
			break;
		case 1: //下载中
			downloadButton.setText(R.string.item_button_downing_title);
			break;
		case 2: //已设置
			downloadButton.setText(R.string.item_button_seted_title);
			downloadButton.setCompoundDrawables(null, null, null, null);
			break;
		case 3: //未设置
			downloadButton.setText(R.string.item_button_set_title);
			downloadButton.setCompoundDrawables(null, null, null, null);
			break;
		case 4: //取消下载
			if (item.downloadCost > 0) {
			    downloadButton.setText(item.downloadCost + " "
						+ getResources().getText(R.string.item_gold_title));
			} else {
				downloadButton.setText(R.string.item_button_down_short_title);
			}
			break;
		case 5: //购买中
			downloadButton.setText(R.string.item_button_buying_title);
			break;
		case 6:
			downloadButton.setText(item.downloadCost + " "
					+ getResources().getText(R.string.item_gold_title));
			break;
		}
	}
}
