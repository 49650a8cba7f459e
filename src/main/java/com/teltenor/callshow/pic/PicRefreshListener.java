/*
 * On pull-to-refresh, resets paging to page 1, empties the item list the adapter shares, and
 * clears the more and all-loaded flags before refresh() reloads.
 */
package com.teltenor.callshow.pic;

import com.teltenor.callshow.components.OnFinishListener;

class PicRefreshListener
  implements OnFinishListener
{
  PicRefreshListener(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFinished()
  {
	  this.activity.page = 1;
	  this.activity.items.clear();
	  this.activity.adapter.setHasMore(false);
	  this.activity.allLoaded = false;
	  this.activity.refresh();
  }

  final PicActivity activity;
}
