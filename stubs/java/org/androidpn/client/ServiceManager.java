// Stand-in for the androidpn push client's service manager `org.androidpn.client.ServiceManager`,
// written from WelcomeActivity's calls: new ServiceManager(context), setNotificationIcon(icon),
// startService(). The real client keeps a connection to a push server; no such server is here, so
// starting connects to nothing.
package org.androidpn.client;

import android.content.Context;
import android.util.Log;

public class ServiceManager {
	private final Context context;
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/** The icon shown with push notifications. */
	public void setNotificationIcon(int iconId) {
		notificationIcon = iconId;
	}

	/** Starts the push service: nothing to connect to here. */
	public void startService() {
		Log.d("androidpn", "push service not started (no push server), icon " + notificationIcon
				+ " for " + context.getPackageName());
	}
}
