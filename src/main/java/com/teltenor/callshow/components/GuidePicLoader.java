/*
 * Downloads up to five UI pictures one after another in the background, setting a preference flag
 * for each one. start launches GuideDataTask on a new thread, which fills the URL fields and calls
 * applyDownloadedPic for step 1. Each FileDownloadTask then posts its step number to GuideHandler,
 * which calls applyDownloadedPic for the next step. Download failures call resetGuideFlags, which
 * clears all five flags and the loading state.
 */
package com.teltenor.callshow.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.teltenor.callshow.utils.PrefsUtils;

public class GuidePicLoader {

	public String logTag = "";

	Context context;

	/**
	 * Static, so every loader shares it; start sets it, and resetGuideFlags, GuideHandler after
	 * step 4 and GuideDataTask on a request error clear it.
	 */
	static boolean loading = false;

	String guideOnePicUrl = null;
	String guideTwoPicUrl = null;
	String guideThreePicUrl = null;
	String welcomePicUrl = null;
	String pushPicUrl = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new GuideHandler(this);

	Runnable fetchTask = new GuideDataTask(this);

	public GuidePicLoader(Context context) {
		this.context = context;
	}

	/**
	 * 执行异步下载
	 * 
	 * @param url
	 *            图片的链接地址
	 * @param picName
	 *            图片的名字
	 * @param messageWhat
	 *            图片的序号
	 */
	final void applyDownloadedPic(String url, String picName,
			int messageWhat) {
		// A null or empty URL skips both the flag and the download but still posts messageWhat, so
		// the chain moves on to the next picture.
		if (url != null && !"".equals(url)) {

			if (1 == messageWhat || 2 == messageWhat || 3 == messageWhat) {
				PrefsUtils.put(context, "guide_activity", false);
			}
			if (1 == messageWhat) {
				PrefsUtils.put(context, "ui_guide_one_local", true);
			}
			if (2 == messageWhat) {
				PrefsUtils.put(context, "ui_guide_two_local", true);
			}
			if (3 == messageWhat) {
				PrefsUtils.put(context, "ui_guide_three_local", true);
			}
			if (4 == messageWhat) {
				PrefsUtils.put(context, "ui_welcome_local", true);
			}
			if (5 == messageWhat) {
				PrefsUtils.put(context, "ui_push_local", true);
			}

			downloadInBackground(url, picName, messageWhat);
		} else
			handler.sendEmptyMessage(messageWhat);
	}

	/**
	 * 重置所有本地图片标识并结束加载状态
	 */
	final void resetGuideFlags() {
		PrefsUtils.put(context, "ui_guide_one_local", false);
		PrefsUtils.put(context, "ui_guide_two_local", false);
		PrefsUtils.put(context, "ui_guide_three_local", false);
		PrefsUtils.put(context, "ui_welcome_local", false);
		PrefsUtils.put(context, "ui_push_local", false);
		loading = false;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 * @param picName
	 * @param messageWhat
	 */
	private synchronized void downloadInBackground(String url, String picName,
			int messageWhat) {
		Thread th = new Thread(new FileDownloadTask(this, url, picName,
				messageWhat));
		th.start();
	}

	/**
	 * 开启一个子线程下载图片
	 */
	public void start() {
		if (!loading) {
			loading = true;
			new Thread(fetchTask).start();
		}
	}

}
