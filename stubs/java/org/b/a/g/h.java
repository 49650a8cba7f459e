// Stand-in for the XMPP library's reader listener `org.b.a.g.h`, written from
// de.welvelix.client.XmppConnection and the reader wrapper org.b.a.g.c: a(text) gets what was read.
package org.b.a.g;

public interface h {
	void a(String text);
}
