/*
 * Fetches guide data as JSON on a background thread and stores its picture URLs on the owning
 * GuidePicLoader. It starts the download chain at step 1 only when flagNo differs from the value
 * saved under ui_download_flag_no. A response of "0" or a missing field resets the loader's flags,
 * while a request or JSON parse error only logs and clears the loading flag.
 */
package com.teltenor.callshow.components;

import android.util.Log;

import com.teltenor.callshow.utils.HttpUtils;
import com.teltenor.callshow.utils.PrefsUtils;

import org.json.JSONObject;

class GuideDataTask implements Runnable {

	final GuidePicLoader owner;

	GuideDataTask(GuidePicLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String response = "";
		try {
			response = HttpUtils.get(owner.context, "http://api.example/client/ui!getDatas.action");
			if (!"0".equals(response)) {
				JSONObject json = new JSONObject(response);
				try {
					owner.guideOnePicUrl = json.getString("guideOnePic");
					owner.guideTwoPicUrl = json.getString("guideTwoPic");
					owner.guideThreePicUrl = json.getString("guideThreePic");
					owner.welcomePicUrl = json.getString("welcomePic");
					owner.pushPicUrl = json.getString("");

					String jsonFlag = json.getString("flagNo");

					if (!jsonFlag.equals(PrefsUtils.get(owner.context, "ui_download_flag_no", null)))// 当标识值没有改变的时候说明图片没有更新就不执行下载等操作
					{
						PrefsUtils.put(owner.context, "ui_download_flag_no",
								jsonFlag);
						owner.applyDownloadedPic(owner.guideOnePicUrl,
								"", 1);
					}
				} catch (Exception e) {
					owner.resetGuideFlags();
				}
			} else {
				owner.resetGuideFlags();
			}

		} catch (Exception e) {
			Log.e(owner.logTag, String.valueOf(e.getMessage()));
			GuidePicLoader.loading = false;
		}
	}
}
