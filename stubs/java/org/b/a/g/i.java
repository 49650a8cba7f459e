// Stand-in for the XMPP library's JID helpers `org.b.a.g.i`, written from
// de.welvelix.client.XmppConnection: a JID is name@server/resource; a(jid) and d(jid) give the
// name part ("" when there is none), c(jid) the resource ("" when there is none).
package org.b.a.g;

public class i {
	public static String a(String jid) {
		if (jid == null)
			return null;
		int at = jid.lastIndexOf('@');
		int slash = jid.indexOf('/');
		if (at <= 0 || (slash >= 0 && at > slash))
			return "";
		return jid.substring(0, at);
	}

	public static String d(String jid) {
		return a(jid);
	}

	public static String c(String jid) {
		if (jid == null)
			return null;
		int slash = jid.indexOf('/');
		if (slash < 0 || slash + 1 >= jid.length())
			return "";
		return jid.substring(slash + 1);
	}
}
