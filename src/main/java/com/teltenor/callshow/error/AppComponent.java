/*
 * An eager singleton that, once init runs, becomes the default handler for uncaught exceptions in
 * threads without their own handler; it keeps the context passed to init.
 */
package com.teltenor.callshow.error;

import android.content.Context;
import android.os.Process;

/**
 * The app's uncaught-exception handler: on a crash it shows ErrorToastThread's toast, lets it be
 * seen for a while and ends the process.
 */
public class AppComponent implements Thread.UncaughtExceptionHandler {

	private static AppComponent instance = new AppComponent();

	Context context;

	private AppComponent() {
	}

	public static AppComponent getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		new ErrorToastThread(this).start();
		try {
			// The 3 s sleep gives the toast thread time before killProcess ends the app.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Process.killProcess(Process.myPid());
	}
}
