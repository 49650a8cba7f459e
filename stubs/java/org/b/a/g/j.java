// Stand-in for the XMPP library's writer listener `org.b.a.g.j`, written from
// de.welvelix.client.XmppConnection and the writer wrapper org.b.a.g.d: a(text) gets what was
// written.
package org.b.a.g;

public interface j {
	void a(String text);
}
