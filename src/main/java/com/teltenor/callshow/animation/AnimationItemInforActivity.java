/*
 * Detail screen for one item, rebuilt in onCreate from the extras AnimationActivity sets. It shows
 * a paged screenshot gallery, the item's facts and a single download button. item.status decides
 * both how the button looks in onResume and what a click does: buy, start or cancel a download, or
 * apply the downloaded file. Each action first changes item.status and posts an EventBus event
 * holding the item. The grid in AnimationActivity and this screen's onEvent handlers, which match
 * on downloadUrl, update from those events. Running downloads are kept in ObjectRegistry under
 * their URL so a later cancel can find them.
 */
package com.teltenor.callshow.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.DownloadStarter;
import com.teltenor.callshow.components.DownloadTask;
import com.teltenor.callshow.components.ImageLoader;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.components.ScreenShotGallery;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.holder.ItemBannerHolder;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.holder.ItemPreviewHolder;
import com.teltenor.callshow.holder.ItemSummaryHolder;
import com.teltenor.callshow.utils.FileUtils;
import com.teltenor.callshow.utils.ScreenUtils;
import com.teltenor.callshow.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AnimationItemInforActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Built from the extras in onCreate and changed in place by the button actions; this same
	 * object is the payload of the events they post.
	 */
	private Item item;
	private ScreenShotGallery gallery;
	/**
	 * Screen width less 150 px; each screenshot slot takes half of it.
	 */
	private int galleryWidth;
	ProgressBar downloadBar = null;
	Button downloadButton = null;
	private TextView contentText = null;
	private com.slidingmenu.lib.SlidingMenu menu = null;
	/**
	 * One listener for every screenshot view; each view's tag holds its screenshot index.
	 */
	private View.OnClickListener screenClickListener = new EmptyClickListener(this);
	
	/**
	 * Keeps the non-empty URLs of image1 to image4 in order and lays them out two per gallery
	 * page, titling each with its 1-based position and the total. For 3 images: i=0 opens a page
	 * with image 0 as 1/3, and i=1 fills its second slot as 2/3 and adds the page. i=2 opens a
	 * second page as 3/3 and, being last, hides its second picture and adds it. With no images, no
	 * page is added.
	 */
	private void buildGallery() {
		int width = galleryWidth/2;
		ArrayList<String> items = new ArrayList<String>();
		String[] itemArray = new String[]{item.image1, item.image2, item.image3, item.image4};
		
		for (String i : itemArray) {
			if (!TextUtils.isEmpty(i)) {
				items.add(i);
			}
		}
		
		if (items.size() > 0) {
			LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			LinearLayout pair = null;
			int size = items.size();
			// each gallery page holds two screenshots
			for (int i = 0; i < size; i++) {	
				// Even indexes start a new page.
				if (i == 0 || i == 2 || i == 4) {
					pair = (LinearLayout) inflater.inflate(R.layout.animation_item_infor_gallery_frame, gallery, false);						
					RelativeLayout picLayout1 = (RelativeLayout) pair.findViewById(R.id.item_screen1_layout);
					picLayout1.setLayoutParams(picParams);
					ImageView pic1 = (ImageView) pair.findViewById(R.id.item_screen1);
					pic1.setTag(i);
					pic1.setOnClickListener(screenClickListener);
					TextView title1 = (TextView) pair.findViewById(R.id.item_title1);
					title1.setText(getResources().getString(R.string.anim_pic_title) + (i + 1) + "/" + size);
					ImageLoader.loadImage(getApplicationContext(), pic1, items.get(i), null);
					
					// With an odd count the last image sits alone, so this page would otherwise
					// never be added; its second picture is hidden first.
					if (i == size - 1) {
						RelativeLayout picLayout2 = (RelativeLayout) pair.findViewById(R.id.item_screen2_layout);
						picLayout2.setLayoutParams(picParams);
						ImageView pic2 = (ImageView) pair.findViewById(R.id.item_screen2);
						pic2.setVisibility(View.GONE);
						TextView title2 = (TextView) pair.findViewById(R.id.item_title2);
						title2.setText(getResources().getString(R.string.anim_pic_title) + (i + 1) + "/" + size);
						gallery.addPage(pair);
					}
				} else {
					RelativeLayout picLayout2 = (RelativeLayout) pair.findViewById(R.id.item_screen2_layout);
					picLayout2.setLayoutParams(picParams);
					ImageView pic2 = (ImageView) pair.findViewById(R.id.item_screen2);
					ImageLoader.loadImage(getApplicationContext(), pic2, items.get(i), null);
					pic2.setTag(i);
					pic2.setOnClickListener(screenClickListener);
					TextView title2 = (TextView) pair.findViewById(R.id.item_title2);
					title2.setText(getResources().getString(R.string.anim_pic_title) + (i + 1) + "/" + size);
					gallery.addPage(pair);
				}
			}
		}
	}
	
	/**
	 * Status 5 is posted so the grid shows the purchase under way. This screen has no
	 * ItemBannerHolder handler, so its own button shows the change only on the next onResume. The
	 * purchase runs on a new thread.
	 */
	private void buyItem(Item item) {
		item.status = 5;
		EventBus.getDefault().post(new ItemBannerHolder(item));
		
		(new Thread(new ActivityGoldPurchaseTask(this, item))).start();
	}
	
	/**
	 * If t_set_infor holds a record, its ResUrl is posted with status 3, so the grid shows the
	 * formerly set item as downloaded rather than applied. Without the table or a record, nothing
	 * is posted.
	 */
	private void restoreSetState()
	{
		CallShowDao dao = new CallShowDao(this);
		
		if(dao.hasTable("t_set_infor"))
		{
			Map itemSetInfo = dao.getSetInfo();
			
			if(itemSetInfo != null)
			{
				Item itemState = new Item();
				
				itemState.downloadUrl = itemSetInfo.get("ResUrl").toString();
				itemState.status = 3;
				
				EventBus.getDefault().post(new ItemListHolder(itemState));
						
			}	
		}
	}

	/**
	 * The previously set item is demoted first. This one is then marked applied (status 2,
	 * progress 100) and posted, and only after that is its local file handed to
	 * FileUtils.applyItem.
	 */
	final void applyItem(Item item) {		
		restoreSetState();
		item.status = 2;
		item.progress = 100;
		EventBus.getDefault().post(new ItemSummaryHolder(item));
		
		File downloadFile = FileUtils.getItemFile(item);
		FileUtils.applyItem(this, downloadFile, item);
	}
	
	/**
	 * Status 1 is posted before any checks, so a refusal must undo it: low storage goes through
	 * cancelDownload, which posts status 4. If a task is already registered for the URL, nothing
	 * more happens.
	 */
	final void downloadItem(Item item) {
		item.status = 1;
		item.progress = 0;
		EventBus.getDefault().post(new ItemPreviewHolder(item));
		
		File saveFile = FileUtils.getItemFile(item);
		
		if (!ObjectRegistry.contains(item.downloadUrl)) {
			// Compared below against 15 * 1024 * 1024 = 15,728,640 bytes.
			long availableSize = StorageUtils.getAvailableSize();
			// at least 15 MB of free storage is required
			if (availableSize < 15 * 1024 * 1024) {
				Toast.makeText(this, getResources().getString(R.string.toast_sd_size_small_content), Toast.LENGTH_SHORT).show();
				cancelDownload(item);
			} else {
				CallShowDao dao = new CallShowDao(this);
				if (!dao.hasTable("t_downloaded_res"))
				{
					new DatabaseHelper(this); 
				}
				
				// A file already recorded as downloaded is not fetched again; it is set, as a finished
				// download would be.
				if(!dao.hasResFile(item.downloadUrl)){
					
					// Registered under its URL right after starting, so cancelDownload can reach
					// it; the callback receives the item, the target file and the dao.
					DownloadTask downloadTask = DownloadStarter.startDownload(this, saveFile, item.downloadUrl, new ActivityDownloadCallback(this, item, saveFile, dao));
			        ObjectRegistry.register(item.downloadUrl, downloadTask);				
				} else {
					applyItem(item);
				}
			}
		}
	}
	
	/**
	 * Cancels the task registered under item.downloadUrl by downloadItem, if one started. The
	 * entry is removed after cancelling.
	 */
	final void cancelDownload(Item item) {
		// Status 4 and its event go out whether or not a task exists, so the UI resets even when
		// no download started, as with low storage.
		item.status = 4;
		item.progress = 0;
		EventBus.getDefault().post(new ItemGridHolder(item));
		
		DownloadTask downloadTask = ObjectRegistry.lookup(item.downloadUrl);
		if (downloadTask != null)
			downloadTask.cancel();
		ObjectRegistry.unregister(item.downloadUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.menu_button:
			menu.toggle();
			break;
		case R.id.left_button:
			gallery.scrollToPrevious();
			break;
		case R.id.right_button:
			gallery.scrollToNext();
			break;
		case R.id.download_button:
			// Statuses 2, 5 and 6 have no case here, so a click in those states does nothing.
			switch (item.status) {
			// not downloaded or cancelled
			case 0:
			case 4:
				if (item.downloadCost > 0) {
					buyItem(item);
				} else {
					downloadItem(item);				
				}
				break;
			// downloading
			case 1:
				cancelDownload(item);
				break;
			// downloaded
			case 3:
				applyItem(item);
				break;
			}
			
			break;
		}
	}
	
	/**
	 * Each handler below ignores events for other items by comparing downloadUrl. Delivery happens
	 * on the posting thread, so the view change is handed to runOnUiThread.
	 */
	public void onEvent(ItemGridHolder result) {
		Log.d("teltenor-callshow", "AppDetails:onEvent:OnDownloadCancelEvent:" + result.getItem().toString());
		if (result.getItem().downloadUrl.equals(item.downloadUrl)) {
			runOnUiThread(new ResetDownloadRunnable(this));
		}
	}
	
	public void onEvent(ItemListHolder result) {
		Log.d("teltenor-callshow", "onEvent:OnDownloadFinishEvent:" + result.getItem().toString());
		
		if (result.getItem().downloadUrl.equals(item.downloadUrl)) {
			runOnUiThread(new MarkDownloadedRunnable(this));
		}
	}
	
	public void onEvent(ItemPreviewHolder event) {
		Log.d("teltenor-callshow", "onEvent:OnDownloadStartEvent:" + event.getItem().toString());
		if (event.getItem().downloadUrl.equals(item.downloadUrl)) {
			runOnUiThread(new ShowDownloadStartRunnable(this));
		}
	}
	
	public void onEvent(ItemDetailHolder downloadingEvent) {
		Log.d("teltenor-callshow", "onEvent:OnDownloadingEvent:" + downloadingEvent.getItem().toString());
		
		if (downloadingEvent.getItem().downloadUrl.equals(item.downloadUrl)) {
			// Read now and passed by value, so the runnable shows this event's progress even if
			// the item changes before it runs.
			int progress = downloadingEvent.getItem().progress;
			runOnUiThread(new UpdateProgressRunnable(this, progress));
		}
	}
	
	public void onEvent(ItemSummaryHolder installEvent) {
		Log.d("teltenor-callshow", "onEvent:OnApkInstallEvent:" + installEvent.getItem().toString());
		
		if (installEvent.getItem().downloadUrl.equals(item.downloadUrl)) {
			runOnUiThread(new MarkSetRunnable(this));
		}
	}
	
	/**
	 * Subscribes, sets the window flags, then the layout and views, and builds item from the
	 * extras before anything reads it. A missing item_status becomes 0, the not-downloaded state.
	 */
	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
        // > JELLY_BEAN_MR2 (18) is the same as >= KITKAT (19), the first level with the
        // translucent bar flags; hence the InlinedApi suppression.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	Window window = getWindow();
	        // Translucent status bar
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		setContentView(R.layout.animation_item_infor);
		
		// create our manager instance after the content view is set
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint tintManager = new StatusBarTint(this);

			tintManager.setShadeVisible(true);
			tintManager.setTopShadeResource(R.color.main_color);
		}
		Intent intent = getIntent();
		item = new Item(intent.getStringExtra("item_title"),
		intent.getStringExtra("item_icon_file"), 
		intent.getStringExtra("item_download_file"), 
		intent.getStringExtra("item_image_1"),
		intent.getStringExtra("item_image_2"), 
		intent.getStringExtra("item_image_3"),
		intent.getStringExtra("item_image_4"), 
		intent.getStringExtra("item_category"),
		intent.getIntExtra("item_download_num", 0), 
		intent.getIntExtra("item_recommend_num", 0), 
		intent.getIntExtra("item_download_cost", 0),
		intent.getStringExtra("item_des_content"),
		intent.getIntExtra("answer_button_x", 0), 
		intent.getIntExtra("answer_button_y", 0), 
		intent.getIntExtra("end_button_x", 0),
		intent.getIntExtra("end_button_y", 0), 
		intent.getIntExtra("answer_header_x", 0), 
		intent.getIntExtra("answer_header_y", 0), 
		intent.getIntExtra("header_align", 0),
		intent.getIntExtra("is_full", 0), 		
		intent.getIntExtra("item_status", 0));
		
		((Button)findViewById(R.id.back_button)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.menu_button)).setOnClickListener(this);
        downloadButton = (Button) findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);
        
        downloadBar = (ProgressBar) findViewById(R.id.download_bar);
        // Matches the 0 to 100 progress values; applyItem, for example, sets 100.
        downloadBar.setMax(100);
        ((ImageButton)findViewById(R.id.left_button)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.right_button)).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.item_title);
		title.setText(item.title);
		
		TextView downloadNum = (TextView) findViewById(R.id.download_num);
		downloadNum.setText(getResources().getText(R.string.item_infor_download_title) + " " + item.downloadNum + 
							getResources().getText(R.string.item_infor_download_chi));
		
		TextView category = (TextView) findViewById(R.id.category);
		category.setText(getResources().getText(R.string.item_infor_category_title) + item.category);
		
		RatingBar bar = (RatingBar) findViewById(R.id.recommend_bar);
		bar.setRating(item.recommendNum);
		
		TextView downloadCost = (TextView) findViewById(R.id.download_cost);
		downloadCost.setText(getResources().getText(R.string.item_infor_cost_title) + " " + item.downloadCost +
				getResources().getText(R.string.item_gold_title));
		
		gallery = (ScreenShotGallery) findViewById(R.id.gallery);
		// For example, a 1080 px wide screen gives a 930 x 837 gallery and 465 px screenshot
		// slots.
		galleryWidth = ScreenUtils.getScreenWidth(this) - 150;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(galleryWidth, (int)(galleryWidth * 0.9));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        gallery.setLayoutParams(params);
		buildGallery();
		
		contentText = (TextView) findViewById(R.id.dialogue_contents);
		contentText.setText(item.desContent);
		
		menu = SlidingMenuFactory.createSlidingMenu(this, "right", null);
    }
	
	/**
	 * After unregistering, later events no longer reach this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gallery.clearPages();
		gallery = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sets the button and progress bar from item.status each time the screen resumes, which picks
	 * up status set while it was covered, such as by buyItem. Values outside 0 to 6 leave them
	 * unchanged.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		switch (item.status) {
		// not downloaded
		case 0:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(R.string.item_button_free_title);
			if (item.downloadCost > 0) {
				// For example, a cost of 20 shows "20 " followed by the gold title string.
				downloadButton.setText(item.downloadCost + " " + getResources().getText(R.string.item_gold_title));
			} else {
				downloadButton.setText(R.string.item_button_down_title);
			}
			
			break;
		// downloading
		case 1:
			downloadBar.setVisibility(View.VISIBLE);
			downloadButton.setText(R.string.cancel_icon_title);
			break;
		// applied
		case 2:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(R.string.item_button_seted_title);
			downloadButton.setBackgroundResource(R.drawable.item_button_round_seted_background);
			break;
		// downloaded
		case 3:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(R.string.item_button_set_title);
			downloadButton.setBackgroundResource(R.drawable.item_button_round_downed_background);
			break;
		// download cancelled
		case 4:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(R.string.item_button_free_title);
			if (item.downloadCost > 0) {
				downloadButton.setText(item.downloadCost + " " + getResources().getText(R.string.item_gold_title));
			} else {
				downloadButton.setText(R.string.item_button_down_title);
			}
			break;
		// buying
		case 5:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(R.string.item_button_buying_title);
			break;
		// not purchased
		case 6:
			downloadBar.setVisibility(View.GONE);
			downloadButton.setText(item.downloadCost + " " + getResources().getText(R.string.item_gold_title));
			break;
		}
	}
}
