/*
 * Handles the download callbacks for one item and its target file, started from the detail
 * activity. Progress callbacks are throttled by time; each one that passes sets status 1 and posts
 * the item through EventBus. Completion unpacks a .zip file, marks the item downloaded, removes
 * its URL from the registry, records it in the local database and asks the activity to apply it.
 * Cancellation deletes the file. The item object is shared, so the status and progress written
 * here are what event subscribers read.
 */
package com.teltenor.callshow.pic;

import android.text.TextUtils;
import android.util.Log;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.DownloadListener;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

class ActivityDownloadListener implements DownloadListener {
    final PicItemInfoActivity activity;
    /**
     * Time of the last posted progress event in milliseconds. It starts at 0, so the first
     * progress callback always posts.
     */
    private long lastProgressTime;
    private final Item item;
    private final File file;

    ActivityDownloadListener(PicItemInfoActivity activity, Item item, File file) {
        this.activity = activity;
        this.item = item;
        this.file = file;
    }

    @Override
    public void onComplete() {
        Log.d("demo-callshow", "Downloader:onFinish");
        try{
            String fileName = file.getName();
            // Only names ending in .zip are unpacked; any other file is used as it was downloaded.
            if(!TextUtils.isEmpty(fileName) && fileName.endsWith(".zip")){
                StorageUtils.unzip(file.getPath());
            }
        }catch (Exception e){
            e.printStackTrace();
            // Its files are missing, so it is neither recorded nor set.
            activity.cancelDownload(item);
            return;
        }


        // 3: downloaded
        item.status = 3;
        item.progress = 100;
        EventBus.getDefault().post(new ItemListHolder(item));
        // This is reached only after a successful unpack, because the failure path returns above.
        ObjectRegistry.unregister(item.downloadUrl);

        CallShowDao localStore = new CallShowDao(activity);
        // If the downloaded-resources table is missing, a DatabaseHelper is constructed before
        // saving; the instance is not kept.
        if (!localStore.hasTable("t_downloaded_res"))
        {
            new DatabaseHelper(activity);
        }
        // Records the title, icon, URL, the answer and end button positions, the header position
        // and alignment, with a final flag of 1.
        localStore.saveDownloadedResource(item.title, item.iconFile, item.downloadUrl,item.answerButtonX,item.answerButtonY,item.endButtonX,item.endButtonY,item.answerHeaderX,item.answerHeaderY,item.headerAlign,1);
        // The item is applied only after its record has been saved.
        activity.setWallpaper(item);
    }

    @Override
    public void onStart(int fileSize) {
        Log.d("demo-callshow", "Downloader:onStart:"+fileSize);
    }

    @Override
    public void onProgress(int fileSize, float percent) {
        // progress is posted at most every 300 ms
        if(item.status != 4) {
            // After a post at t=1000 ms, a callback at 1200 is dropped (200 ms later) and one at
            // 1350 posts (350 ms later), which restarts the interval.
            if ((System.currentTimeMillis() - lastProgressTime) > 300L)
            {
                Log.d("demo-callshow", "Downloader:onProgress:" + percent);
                item.status = 1;
                // The percent is truncated, not rounded, so 99.7 becomes 99.
                item.progress = (int) percent;
                lastProgressTime = System.currentTimeMillis();
                EventBus.getDefault().post(new ItemDetailHolder(item));
            }

        }
    }

    @Override
    public void onCancel() {
        Log.d("demo-callshow", "Downloader:onCancel");
        // The result of the delete is ignored, and the item's status is not changed here.
        file.delete();
    }

}
