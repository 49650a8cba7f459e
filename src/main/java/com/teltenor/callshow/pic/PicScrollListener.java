package com.teltenor.callshow.pic;

import android.widget.AbsListView;

class PicScrollListener
  implements AbsListView.OnScrollListener
{
  PicScrollListener(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)  {}

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
    // Loads the next page only when scrolling stops (idle) with the last row visible, not
    // everything loaded, and the footer not already at status 2. Status 2 blocks repeat requests
    // until getView resets the footer to 1.
    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
      && (absListView.getLastVisiblePosition() == absListView.getCount() - 1) && (!this.activity.allLoaded) && (this.activity.adapter.getFooter().getStatus() != 2))
    {
      if (this.activity.adapter != null) {
        this.activity.adapter.setFooterStatus(2);
        this.activity.page = this.activity.page + 1;
      }
      this.activity.refresh();
    }
  }

  final PicActivity activity;
}
