/*
 * Shows picture items in a paged, pull-to-refresh grid and keeps each row's download and set state
 * in step with events from other screens. onCreateView builds the root view once, then loading()
 * asks the static HomePageLoader for a page, and handleMessage receives the results through the
 * static Handler that has this fragment as its callback. Pages are appended to the items list,
 * which the adapter holds by reference. While more pages may exist, a trailing null entry stands
 * for the footer. PicRefreshListener and PicScrollListener change page and allLoaded and then call
 * refresh(), and the EventBus onEvent handlers patch matching rows by download URL and redraw on
 * the UI thread.
 */
package com.teltenor.callshow.pic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.HomePageLoader;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.components.ObjectRegistry;
import com.teltenor.callshow.components.RefreshableView;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.holder.ItemPreviewHolder;
import com.teltenor.callshow.holder.ItemSummaryHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PicActivity extends Fragment implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;
	public final static String TAG = "teltenor-callshow";
	private GridView gridView;
	private RefreshableView refreshableView;
	/**
	 * Static, so it is shared by all instances and replaced each time a fresh root view is built;
	 * it carries the loader's results into handleMessage.
	 */
	private static Handler handler;
	PicAdapter adapter;
	/**
	 * One-based page number sent with each load; PicRefreshListener sets it back to 1 and
	 * PicScrollListener increments it before calling refresh().
	 */
	int page = 1;
	/**
	 * Static like handler and rebuilt together with it, so the loader always reports to the
	 * current handler.
	 */
	private static HomePageLoader pageLoader;
	private ProgressBar progressBar;
	/**
	 * EventBus handlers may run off the main thread, and adapter changes must be announced on it,
	 * so the notify is posted through runOnUiThread.
	 */
	private void notifyAdapterOnUiThread() {
		getActivity().runOnUiThread(new PicNotifyRunnable(this));
	}

	/**
	 * Copies the tapped item's fields into extras under the keys PicItemInfoActivity.onCreate
	 * reads back. The detail screen builds its own Item, so its state reaches this grid only
	 * through events matched by download URL.
	 */
	private void openItemInfo(int index) {
		Item item = (Item) adapter.getItem(index);
		Intent intent = new Intent(getActivity(), PicItemInfoActivity.class);
		intent.putExtra("item_icon_file", item.iconFile);
		intent.putExtra("item_pic_file", item.picFile);
		intent.putExtra("item_download_file", item.downloadUrl);
		intent.putExtra("item_status", item.status);
		intent.putExtra("item_title", item.title);
		intent.putExtra("item_download_cost", item.downloadCost);
		intent.putExtra("answer_button_x", item.answerButtonX);
		intent.putExtra("answer_button_y", item.answerButtonY);
		intent.putExtra("end_button_x", item.endButtonX);
		intent.putExtra("end_button_y", item.endButtonY);
		intent.putExtra("answer_header_x", item.answerHeaderX);
		intent.putExtra("answer_header_y", item.answerHeaderY);
		intent.putExtra("header_align", item.headerAlign);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The registry is emptied only when the root view is first built, so downloads still
		// running when the cached root view is reused stay in it and can be cancelled.
		StorageConfig.init(getActivity());
		if (rootView == null) {
			ObjectRegistry.clear();
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onCreate(savedInstanceState);
		// The root view is kept across view recreation. When it is reused it is first removed from
		// its old parent, because a view that already has a parent cannot be added to another
		// container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.pic_main, container, false);
			refreshableView = (RefreshableView) rootView.findViewById(R.id.refreshable_view);  
			refreshableView.setOnRefreshListener(new PicRefreshListener(this), 0); 
			handler = new Handler(this);
			gridView = (GridView) rootView.findViewById(R.id.gridview);
			adapter = new PicAdapter(getActivity());
			pageLoader = new HomePageLoader(handler, getActivity());
			adapter.setFooterClickListener(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(new PicScrollListener(this));
			this.progressBar = ((ProgressBar) rootView.findViewById(R.id.progressbar));
			// The first page is requested only when the view is first built; a reused view keeps
			// the rows it already has.
			loading();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Set once a page shorter than nine items arrives; PicScrollListener stops asking for pages
	 * while it is true.
	 */
	boolean allLoaded;
	/**
	 * After the first page this is the same list object the adapter reads, so clearing or
	 * appending here changes the grid directly.
	 */
	List items = new ArrayList();
	/**
	 * Matches rows by downloadUrl and updates only the first match. Events for URLs not in the
	 * list change nothing. The footer's null placeholder is skipped.
	 */
	private void updateItem(Item item) {
		for (Item listItem : (List<Item>) adapter.getItems()) {
			if (listItem != null && listItem.downloadUrl.equals(item.downloadUrl)) {
				listItem.progress = item.progress;
				listItem.status = item.status;
				break;
			}
		}
	}

	/**
	 * Each onEvent overload copies progress and status from the posted item into the row with the
	 * same URL, then redraws.
	 */
	public void onEvent(ItemDetailHolder itemDetailHolder) {
		updateItem(itemDetailHolder.getItem());
		Log.d(TAG, "onEvent:OnDownloadingEvent:" + itemDetailHolder.getItem().toString());
		notifyAdapterOnUiThread();
	}

	public void onEvent(ItemGridHolder itemGridHolder) {
		Log.d(TAG, "MarketActivity:onEvent:OnDownloadCancelEvent:"
				+ itemGridHolder.getItem().toString());
		updateItem(itemGridHolder.getItem());
		notifyAdapterOnUiThread();
	}

	public void onEvent(ItemListHolder itemListHolder) {
		Log.d(TAG, "onEvent:OnDownloadFinishEvent:"
				+ itemListHolder.getItem().toString());
		updateItem(itemListHolder.getItem());
		notifyAdapterOnUiThread();
	}

	public void onEvent(ItemPreviewHolder itemPreviewHolder) {
		Log.d(TAG, "onEvent:OnDownloadStartEvent:"
				+ itemPreviewHolder.getItem().toString());
		updateItem(itemPreviewHolder.getItem());
		notifyAdapterOnUiThread();
	}

	public void onEvent(ItemSummaryHolder itemSummaryHolder) {
		Log.d(TAG, "onEvent:OnApkInstallEvent:"
				+ itemSummaryHolder.getItem().toString());
		updateItem(itemSummaryHolder.getItem());
		notifyAdapterOnUiThread();
	}
	
	/**
	 * Unlike refresh(), this also shows the progress bar; handleMessage hides it on every outcome.
	 */
	public void loading() {
		pageLoader.loadHomePage("pageFlagPic", page);  
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// What -1 shows the failure toast, and what 1 carries the page's item list in obj.
		switch (msg.what) {
		case -1:
			// A fragment no longer attached shows no toast.
			if (isAdded()) {
				Toast.makeText(getActivity(), "列表更新失败，请检查您的网络是否连接正常?",
						Toast.LENGTH_SHORT).show();
			}
			this.refreshableView.finishRefresh();
			progressBar.setVisibility(View.GONE);
			break;

		case 1: {
			List<Item> pageItems = (List<Item>) msg.obj;
			Log.d(TAG, "PicAdapter---------------------itmes.size:" + pageItems.size());
			// The trailing null footer placeholder is removed before new items are appended, so it
			// can only ever sit at the end.
			if (this.adapter.hasMore()) {
				this.items.remove(this.items.get(this.items.size() - 1));
			}
			
			// A page with fewer than nine items is the last one. For example, 9 items on page 1
			// give 9 rows plus the placeholder; 4 items on page 2 then drop the placeholder and
			// leave 13 rows with hasMore false.
			if (pageItems.size() < 9) {
				this.allLoaded = true;
				this.items.addAll(pageItems);
				this.adapter.setHasMore(false);
			} else {
				this.items.addAll(pageItems);
				items.add(null);
				adapter.setHasMore(true);
			}
			
			// Hands the adapter this list itself, so from here on both classes share one list.
			adapter.setItems(items);
			this.refreshableView.finishRefresh();
			adapter.notifyDataSetChanged();
			this.progressBar.setVisibility(View.GONE);
			break;
		}
		// Returning false lets the Handler's own handleMessage see messages this callback does not
		// handle.
		default:
			progressBar.setVisibility(View.GONE);
			return false;
		}
		return true;
	}
	
	/**
	 * Used by pull-to-refresh and by scroll paging. The current page field chooses which page is
	 * loaded, and no progress bar is shown.
	 */
	public void refresh() {
		pageLoader.loadHomePage("pageFlagPic", page);  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView, which can run several times for one
		// instance.
		EventBus.getDefault().unregister(this);
		Log.v(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openItemInfo(position);
	}
}
