/*
 * Checks a server for a newer app version and installs a downloaded APK, using a WelcomeActivity
 * for dialogs and intents. checkVersion runs VersionCheckTask on a new thread, which fills
 * latestVersion, apkUrl and releaseNote and posts to handler; UpdateHandler then calls
 * showUpdateDialog or moves on. showDownloadDialog shows a progress dialog and starts
 * DownloadRunnable on another thread. Message 2 calls installApk, which opens the file at apkPath
 * with the system installer.
 */
package com.teltenor.callshow.components;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.dialog.MessageDialog;
import com.teltenor.callshow.welcome.WelcomeActivity;

import java.io.File;

public class UpdateManager {
	/**
	 * Log tag used by VersionCheckTask; it stays empty unless a caller sets it.
	 */
	public String tag = "";

	// 保存APK文件的文件夹
	static final String downloadDir = StorageConfig.apkDir;
	// 保存APK文件的路径
	static final String apkPath = StorageConfig.apkDir + "LatestHTCS.apk";

	/**
	 * 版本更新提示对话框
	 */
	MessageDialog dialog;

	/**
	 * 更新的时候在下载APK的时候显示的对话框
	 */
	private Dialog progressDialog;
	/**
	 * 更新对话框中进度条显示的进度
	 */
	ProgressBar progressBar;
	/**
	 * 更新对话框中进度条显示的值
	 */
	int progress;
	/**
	 * 显示更新对话框的父Activity
	 */
	WelcomeActivity activity;
	/**
	 * 启动一个子线程来下载APK
	 */
	private Thread downloadThread;

	/**
	 * 当前是否正在下载
	 */
	boolean downloadActive = false;
	/**
	 * 从远程获取到的最新的版本号
	 */
	float latestVersion = 0;

	/**
	 * 从远程获取到的最新的APK的下载路径
	 */
	String apkUrl = null;

	/**
	 * 从远程获取到的最新的APK的更新说明
	 */
	String releaseNote = null;

	/**
	 * 执行版本检查的任务
	 */
	Runnable checkTask = new VersionCheckTask(this);

	/**
	 * 执行线程通信的Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);

	/**
	 * 接收一个Activity作为构造参数，从而在真正需要弹出Dialog的时候提供对应的Context
	 * 
	 * @param activity
	 */
	public UpdateManager(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 从服务器端获取版本（远程）号成功后显示一个APK是否需要更新
	 */
	final void showUpdateDialog() {
		dialog = MessageDialog.getInstance(activity);
		dialog.setTitleText(activity.getResources().getString(
				R.string.version_manager_title));
		// releaseNote is appended to the content string; if the check never set it, the message
		// text ends in "null".
		dialog.setMessageText(activity.getResources().getString(
				R.string.version_manager_content)
				+ releaseNote);
		dialog.setTouchOutsideCancelable(false);
		dialog.setPositiveText(activity.getResources().getString(
				R.string.version_manager_cancel_button_title));
		dialog.setPositiveListener(new DismissLaunchMainListener(this));
		dialog.setNegativeText(activity.getResources().getString(
				R.string.version_manager_down_button_title));
		dialog.setNegativeListener(new DismissOnClickListener(this));
		dialog.show();
	}

	/**
	 * 显示一个带进度条的下载对话框，用户可以取消下载
	 */
	@SuppressLint("InflateParams")
	final void showDownloadDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(
				R.string.version_manager_down_title));
		LayoutInflater inflater = LayoutInflater.from(activity);
		// UpdateHandler reads progressBar on progress messages, so this layout must contain
		// R.id.progress, or progressBar stays null.
		View v = inflater.inflate(R.layout.version, null);

		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton(activity.getResources().getString(
				R.string.version_manager_down_cancel_button_title),
				new ConfirmCancelListener(this));
		progressDialog = builder.create();
		// The back key does not close this dialog; only its negative button responds.
		progressDialog.setCancelable(false);
		progressDialog.show();// 进度条进行下载更新

		// Starts only after progressBar has been assigned above, so progress messages find the
		// bar.
		startDownload();// 开始下载APK
	}

	/**
	 * 开启一个子线程，执行下载任务
	 */
	private void startDownload() {
		// downloadTask is a field initializer declared further down, so it is already set by the
		// time this runs.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 下载APK的任务
	 */
	private Runnable downloadTask = new DownloadRunnable(this);

	/**
	 * 调起手机的安装程序
	 */
	final void installApk() {
		File apkFile = new File(apkPath);

		// If no file exists at apkPath, nothing happens.
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}

	}

	/**
	 * 获取当前客户端版本号
	 * 
	 * @return
	 */
	public int getCurrentVersionCode() {
		// 10 is returned if the package lookup fails.
		int versionCode = 10;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(
					activity.getApplication().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 启动一个子线程，执行版本号比对的任务
	 */
	public void checkVersion() {
		// Returns at once; the result comes back as handler messages.
		new Thread(checkTask).start();
	}
}
