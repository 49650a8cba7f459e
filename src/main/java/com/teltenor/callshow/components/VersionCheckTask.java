/*
 * Fetches version data as JSON on a background thread and stores it on the UpdateManager. It posts
 * 3 when the fetched version exceeds the installed versionCode, and 4 otherwise. A field that
 * fails to read sets latestVersion to -1, below any positive versionCode, so the flow normally
 * goes on with 4. A request or JSON error posts -2 followed by 4.
 */
package com.teltenor.callshow.components;

import android.util.Log;

import com.teltenor.callshow.utils.HttpUtils;

import org.json.JSONObject;

class VersionCheckTask implements Runnable {
	final UpdateManager owner;

	VersionCheckTask(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String response = "";
		try {
			response = HttpUtils.get(owner.activity, "http://api.example/client/version!getDatas.action");

			if (null != response && !"".equals(response)) {
				JSONObject json = new JSONObject(response);
				try {
					owner.latestVersion = Float.parseFloat(json.getString(""));

					owner.apkUrl = json.getString("ApkUrl");
					owner.releaseNote = json.getString("Note");
				} catch (Exception e) {
					owner.latestVersion = -1;
				}

				if (owner.latestVersion > owner.getCurrentVersionCode()) {
					owner.handler.sendEmptyMessage(3);
				} else {
					owner.handler.sendEmptyMessage(4);
				}
			} else {
				owner.handler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			Log.e(owner.tag, String.valueOf(e.getMessage()));
			owner.handler.sendEmptyMessage(-2);// 从服务器端获取版本以及版本号识别失败
			owner.handler.sendEmptyMessage(4);
		}

		Log.e(owner.tag, String.valueOf(owner.latestVersion));
	}
}
