/*
 * Runs UpdateManager's UI steps on the handler's thread: -2 shows a network-failure toast, 1
 * pushes progress to the bar, 2 installs, 3 shows the update dialog, and 4 posts
 * LaunchMainRunnable after one second.
 */
package com.teltenor.callshow.components;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.teltenor.callshow.R;

class UpdateHandler extends Handler {
	final UpdateManager owner;

	UpdateHandler(UpdateManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			Toast.makeText(
					owner.activity,
					owner.activity.getResources().getString(
							R.string.toast_buy_net_fail_content),
					Toast.LENGTH_LONG).show();
			break;
		case 1:
			owner.progressBar.setProgress(owner.progress);
			break;
		case 2:
			owner.installApk();
			break;
		case 3:
			owner.showUpdateDialog();
			break;
		case 4:
			// 延迟1秒后执行
			new Handler().postDelayed(new LaunchMainRunnable(this), 1000);
			break;
		}
	}
}
