/*
 * Advances GuidePicLoader's download chain on the thread that built the loader: finishing step n
 * (1 to 3) starts step n+1, and step 4 starts step 5 and clears loading.
 */
package com.teltenor.callshow.components;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {

	final GuidePicLoader owner;

	GuideHandler(GuidePicLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.applyDownloadedPic(owner.guideTwoPicUrl,
					"", 2);
			break;
		case 2:
			owner.applyDownloadedPic(owner.guideThreePicUrl,
					"", 3);
			break;
		case 3:
			owner.applyDownloadedPic(owner.welcomePicUrl,
					"", 4);
			break;
		case 4:
			owner.applyDownloadedPic(owner.pushPicUrl,
					"", 5);

			GuidePicLoader.loading = false;
			break;

		}
	}
}
