// Stand-in for the XMPP library's observable reader `org.b.a.g.c`, written from
// de.welvelix.client.XmppConnection: wraps a Reader, forwards every read to it and tells its
// listeners (a(listener) adds, b(listener) removes) what was read.
package org.b.a.g;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c extends Reader {
	private final Reader wrapped;
	private final List<h> listeners = new CopyOnWriteArrayList<h>();

	public c(Reader wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		int count = wrapped.read(buffer, offset, length);
		if (count > 0) {
			String text = new String(buffer, offset, count);
			for (h listener : listeners)
				listener.a(text);
		}
		return count;
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
	}

	public void a(h listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void b(h listener) {
		listeners.remove(listener);
	}
}
