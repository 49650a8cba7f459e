// Stand-in for the XMPP library's packet listener type `org.b.a.l`, written from
// de.welvelix.client.XmppConnection (returned by its c() and d()).
package org.b.a;

public interface l {
}
