/*
 * Timer task for a GuideGallery whose run only cancels the task, so later scheduled runs never
 * happen.
 */
package com.teltenor.callshow.diy;

import java.util.TimerTask;

class GalleryAutoScrollTask extends TimerTask {
	final GuideGallery gallery;
	
	GalleryAutoScrollTask(GuideGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void run() {
		cancel();
	}
}
