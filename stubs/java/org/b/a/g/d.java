// Stand-in for the XMPP library's observable writer `org.b.a.g.d`, written from
// de.welvelix.client.XmppConnection: wraps a Writer, forwards every write to it and tells its
// listeners (a(listener) adds, b(listener) removes) what was written.
package org.b.a.g;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d extends Writer {
	private final Writer wrapped;
	private final List<j> listeners = new CopyOnWriteArrayList<j>();

	public d(Writer wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void write(char[] buffer, int offset, int length) throws IOException {
		wrapped.write(buffer, offset, length);
		String text = new String(buffer, offset, length);
		for (j listener : listeners)
			listener.a(text);
	}

	@Override
	public void flush() throws IOException {
		wrapped.flush();
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
	}

	public void a(j listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void b(j listener) {
		listeners.remove(listener);
	}
}
