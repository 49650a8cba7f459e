/*
 * Loads the next page when the grid stops scrolling with its last entry visible. Footer status 2
 * blocks a second request while one is pending, and page is incremented before refresh reads it.
 */
package com.teltenor.callshow.animation;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	
	final AnimationActivity activity;
	
	ScrollLoadListener(AnimationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state counts, so a fling past the end is checked once, when it settles.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {

			// footer status 2 marks a page load in progress
			if (!activity.reachedEnd
					&& activity.adapter.getFooterView().getStatus() != 2) {
				if (activity.adapter != null) {
					activity.adapter.setFooterStatus(2);
					activity.page = activity.page + 1;
				}

				activity.refresh();
			}

		}
	}

}
