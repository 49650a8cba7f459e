// Stand-in for the XMPP library's debugger interface `org.b.a.a.b`, written from
// de.welvelix.client.XmppConnection, which implements it: the packet listeners d() and c(),
// the reader a() and writer b(), the wrapping of a new reader/writer, and a(jid) on login.
package org.b.a.a;

import java.io.Reader;
import java.io.Writer;

import org.b.a.l;

public interface b {
	l d();

	l c();

	Reader a();

	Reader a(Reader in);

	Writer b();

	Writer a(Writer out);

	void a(String jid);
}
