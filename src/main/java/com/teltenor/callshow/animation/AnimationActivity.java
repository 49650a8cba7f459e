/*
 * Fragment that shows animation items in a paged grid. Each page is requested through
 * HomePageLoader, and the answer comes back as a Message to handleMessage: what 1 carries that
 * page's List, -1 a failure. page, items, reachedEnd and adapter are shared with RefreshCallback,
 * which resets them for pull-to-refresh, and ScrollLoadListener, which advances page when the grid
 * is scrolled to its end. Item events posted on EventBus update the matching grid entry, and a tap
 * opens AnimationItemInforActivity with the item's fields as extras.
 */
package com.teltenor.callshow.animation;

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
import com.teltenor.callshow.holder.ItemBannerHolder;
import com.teltenor.callshow.holder.ItemCardHolder;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.holder.ItemPreviewHolder;
import com.teltenor.callshow.holder.ItemSummaryHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnimationActivity extends Fragment implements Handler.Callback,
		View.OnClickListener, AdapterView.OnItemClickListener {


	public static final String TAG = "teltenor-callshow";

	//以下是控件
	private RefreshableView refreshableView;
	private GridView gridView;
	private View rootView;
	private ProgressBar progressBar;
	
	//以下是内部使用的变量
	int page = 1;
	/**
	 * Backing list for the grid, appended page by page; while the footer is shown, its last entry
	 * is a null placeholder for it.
	 */
	List items = new ArrayList();
	ItemAdapter adapter;
	/**
	 * Set when a page comes back with fewer than 9 items; ScrollLoadListener then stops loading
	 * and RefreshCallback clears it.
	 */
	boolean reachedEnd;
	/**
	 * Created with this fragment as callback on the thread running onCreateView, so handleMessage
	 * runs there and may touch views; HomePageLoader reports to it.
	 */
	private static Handler messageHandler;
	private HomePageLoader dataLoader;
	
	
	/**
	 * Builds the view tree once and keeps it in rootView; later calls hand back the same tree,
	 * first detaching it from its old parent because a View can have only one.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		StorageConfig.init(getActivity());
		
		// Emptied only with the first root view, so downloads still running when the view is
		// created again stay in it and can be cancelled.
		if (rootView == null)
			ObjectRegistry.clear();
		
		// Guarded because EventBus rejects registering the same subscriber twice, and onCreateView
		// can run more than once.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		super.onCreate(savedInstanceState);
		
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.animation_main, container, false);
			
			refreshableView = (RefreshableView)rootView.findViewById(R.id.refreshable_view);
			refreshableView.setOnRefreshListener(new RefreshCallback(this), 0);
			
			messageHandler = new Handler(this);
			
			gridView = (GridView)rootView.findViewById(R.id.gridview);
			adapter = new ItemAdapter(this.getActivity());
			dataLoader = new HomePageLoader(messageHandler, getActivity());

			adapter.setFooterClickListener(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(new ScrollLoadListener(this));
			
			progressBar = (ProgressBar)rootView.findViewById(R.id.progressbar);
			
			// Requests page 1 and shows the spinner; handleMessage hides it when the result or
			// failure arrives.
			loading();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered here rather than when the view is torn down, so item events keep updating
		// the retained list while the view is off screen.
		EventBus.getDefault().unregister(this);
		
		Log.v(TAG, "onDestroy");
	}


	public void loading() {
		dataLoader.loadHomePage("pageFlagAnimation", page);

		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requests the current page without showing the spinner; RefreshCallback and
	 * ScrollLoadListener set page before calling it.
	 */
	public void refresh()
	{
		dataLoader.loadHomePage("pageFlagAnimation", page);
	}
	
	/**
	 * position indexes the adapter directly. The extra keys must match those
	 * AnimationItemInforActivity.onCreate reads, where a missing int extra becomes 0.
	 */
	private void openItemDetail(int position) {
		Item item = (Item) adapter.getItem(position);
		
		Intent intent = new Intent(getActivity(), AnimationItemInforActivity.class);
		
		intent.putExtra("item_title", item.title);
		intent.putExtra("item_icon_file", item.iconFile);
		intent.putExtra("item_download_file", item.downloadUrl);
		intent.putExtra("item_image_1", item.image1);
		intent.putExtra("item_image_2", item.image2);
		intent.putExtra("item_image_3", item.image3);
		intent.putExtra("item_image_4", item.image4);
		intent.putExtra("item_category", item.category);
		intent.putExtra("item_download_num", item.downloadNum);
		intent.putExtra("item_recommend_num", item.recommendNum);
		intent.putExtra("item_download_cost", item.downloadCost);
		intent.putExtra("item_des_content", item.desContent);	
		intent.putExtra("item_status", item.status);
		
		intent.putExtra("answer_button_x", item.answerButtonX);
		intent.putExtra("answer_button_y", item.answerButtonY);
		intent.putExtra("end_button_x", item.endButtonX);
		intent.putExtra("end_button_y", item.endButtonY);
		intent.putExtra("answer_header_x", item.answerHeaderX);
		intent.putExtra("answer_header_y", item.answerHeaderY);
		intent.putExtra("header_align", item.headerAlign);
		intent.putExtra("is_full", item.isFull);	

		startActivity(intent);
	}
	
	/**
	 * EventBus delivers on the posting thread by default, which need not be the UI thread, so the
	 * redraw goes through runOnUiThread.
	 */
	private void notifyAdapterChanged() {
		getActivity().runOnUiThread(new NotifyRunnable(this));
	}
	
	/**
	 * Matches by downloadUrl and copies only progress and status onto the first match. With no
	 * match the list is unchanged. The footer's null placeholder is skipped.
	 */
	private void updateItem(Item item) {
		List itemList = adapter.getItems();
		
		for(int index = 0; index < itemList.size(); index++) {
			Item listItem = (Item) itemList.get(index);
			
			if (listItem != null && listItem.downloadUrl.equals(item.downloadUrl)) {
				listItem.progress = item.progress;
				listItem.status = item.status;
				break;
			}
		}
	}
	
	/**
	 * Every onEvent overload does the same work, and EventBus picks one by the event's class: the
	 * carried item's progress and status are copied onto the grid entry, then the grid redraws.
	 */
	public void onEvent(ItemPreviewHolder event) {
		Log.d(TAG, "onEvent:OnDownloadStartEvent:" + event.getItem().toString());
		updateItem(event.getItem());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemCardHolder event) {
		Log.d(TAG, "MarketActivity:onEvent:OnBuyEvent:" + event.getItem().toString());
		updateItem(event.getItem());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemBannerHolder event) {
		Log.d(TAG, "MarketActivity:onEvent:OnBuyEvent:" + event.getItem().toString());
		updateItem(event.getItem());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemGridHolder event) {
		Log.d(TAG, "MarketActivity:onEvent:OnDownloadCancelEvent:" + event.getItem().toString());
		updateItem(event.getItem());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemListHolder event) {
		Log.d(TAG, "onEvent:OnDownloadFinishEvent:" + event.getItem().toString());
		updateItem(event.getItem());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemDetailHolder downloadingEvent) {
		updateItem(downloadingEvent.getItem());
		Log.d(TAG, "onEvent:OnDownloadingEvent:" + downloadingEvent.getItem().toString());
		notifyAdapterChanged();
	}
	
	public void onEvent(ItemSummaryHolder installEvent) {
		Log.d(TAG, "onEvent:OnApkInstallEvent:" + installEvent.getItem().toString());
		updateItem(installEvent.getItem());
		notifyAdapterChanged();
	}

	@Override
	public void onClick(View v) {
		
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		openItemDetail(position);
	}

	/**
	 * Returning true marks the message handled; false lets Handler fall back to its own
	 * handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List resultList = (List)msg.obj;
			Log.d(TAG, "-------------receive-------list.size:" + resultList.size());
			// drop the footer placeholder appended after the previous page
			if (adapter.getShowFooter()) {
				items.remove(items.get(items.size() - 1));
		    }

			// 9 counts as a full page. For example, 9 results append a placeholder and keep the
			// footer so the next page can load, while 5 results set reachedEnd and show no footer.
			if (resultList.size() < 9) {
		    	reachedEnd = true;
		    	items.addAll(resultList);	
			    adapter.setShowFooter(false);
		    } else {
		    	items.addAll(resultList);
		    	items.add(null);
			    adapter.setShowFooter(true);
		    }
			
			// finishRefresh is called after every load, not only after a pull-to-refresh.
			adapter.setItems(items);
			refreshableView.finishRefresh();
			adapter.notifyDataSetChanged();
			
			progressBar.setVisibility(View.GONE);
			break;
		case -1:
			// On failure the already loaded items stay as they are. A fragment no longer attached
			// shows no toast.
			if (isAdded())
				Toast.makeText(getActivity(),
					getResources().getString(R.string.toast_update_fail_content),
					Toast.LENGTH_SHORT).show();

			refreshableView.finishRefresh();
			progressBar.setVisibility(View.GONE);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			return false;
		}

		return true;
	}
}
