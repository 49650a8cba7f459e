// Stand-in for the XMPP library's connection `org.b.a.b_2`, written from
// de.welvelix.client.XmppConnection: b() the host, d() the port, a(listener) adds a connection
// listener.
package org.b.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
	private final String host;
	private final int port;
	private final List<h> listeners = new CopyOnWriteArrayList<h>();

	public b_2(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String b() {
		return host;
	}

	public int d() {
		return port;
	}

	public void a(h listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}
}
