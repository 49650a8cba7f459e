// Stand-in for the XMPP library's connection listener type `org.b.a.h`, written from
// de.welvelix.client.XmppConnection (its session listener, added to the connection).
package org.b.a;

public interface h {
}
