/*
 * Turns download events for one item started from AnimationItemInforActivity into item state
 * changes and EventBus posts. Progress events set status 1 and are throttled. Completion unzips
 * the archive, marks the item status 3 at 100%, removes its URL from ObjectRegistry, records it
 * through CallShowDao and passes it to the activity's applyItem. A failed unzip goes to the
 * activity's cancelDownload instead, and cancellation deletes the partial file.
 */
package com.teltenor.callshow.animation;

import android.util.Log;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.DownloadListener;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

class ActivityDownloadCallback implements DownloadListener {
	private final Item item;
	private final File file;
	final AnimationItemInforActivity activity;
	private final CallShowDao database;
	/**
	 * Time of the last progress post in milliseconds. It starts at 0, so the first progress event
	 * always passes the 300 ms throttle.
	 */
	private long lastProgressTime;

	ActivityDownloadCallback(
			AnimationItemInforActivity activity,
			Item item, File file, CallShowDao database) {
		this.activity = activity;
		this.item = item;
		this.file = file;
		this.database = database;
	}

	@Override
	public void onCancel() {
		Log.d("callshow-app", "Downloader:onCancel");
		// Removes the partly written archive so no half file is left at this path.
		this.file.delete();
	}

	@Override
	public void onComplete() {
		Log.d("callshow-app", "Downloader:onFinish");
		try {
			StorageUtils.unzip(this.file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Its files are missing, so it is neither recorded nor set.
			activity.cancelDownload(this.item);
			return;
		}
		// Status and progress are set before posting, so ItemListHolder subscribers read the
		// finished state.
		item.status = 3;
		item.progress = 100;
		EventBus.getDefault().post(new ItemListHolder(this.item));
		// Removing the URL from ObjectRegistry ends its registration as an active download.
		ObjectRegistry.unregister(this.item.downloadUrl);
		this.database.saveDownloadedResource(this.item.title, this.item.iconFile,
				this.item.downloadUrl, this.item.answerButtonX, this.item.answerButtonY, this.item.endButtonX,
				this.item.endButtonY, this.item.answerHeaderX, this.item.answerHeaderY, this.item.headerAlign,
				this.item.isFull);
		activity.applyItem(this.item);// 下载完成后应该执行应用动作，所以，下面会执行applyItem

	}

	@Override
	public void onProgress(int totalSize, float percent) {
		// Events are ignored once status is 4, so a cancelled item is not flipped back to
		// downloading. Otherwise at most one post goes out per 300 ms: with the last post at 1000
		// ms, an event at 1250 is skipped and one at 1301 is posted.
		if ((item.status != 4)
				&& (System.currentTimeMillis() - this.lastProgressTime > 300L)) {
			Log.d("callshow-app", "Downloader:onProgress:" + percent);
			item.status = 1;
			// The cast truncates, so 42.9 percent becomes 42.
			item.progress = ((int) percent);
			this.lastProgressTime = System.currentTimeMillis();
			EventBus.getDefault().post(new ItemDetailHolder(item));
		}
	}

	@Override
	public void onStart(int totalSize) {
		Log.d("callshow-app", "Downloader:onStart:" + totalSize);
	}
}
