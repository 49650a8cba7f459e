/*
 * On pull-to-refresh, resets the shared paging state (page 1, empty list, no footer, end flag off)
 * and reloads the first page.
 */
package com.teltenor.callshow.animation;

import com.teltenor.callshow.components.OnFinishListener;

class RefreshCallback implements OnFinishListener {
	
	final AnimationActivity activity;
	RefreshCallback(AnimationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinished() {
		activity.page =1;
		activity.items.clear();
		activity.adapter.setShowFooter(false);
		activity.reachedEnd = false;
		activity.refresh();
	}
	
}
