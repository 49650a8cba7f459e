/*
 * Checks XmppConnection, the Smack debugger built from a connection, a writer and a reader. The
 * test drives the debugger's wrapped streams and reads the Android log under tag SMACK through
 * Robolectric's ShadowLog. Every log line carries the connection's hashCode in parentheses, so the
 * expected lines are built from the same connection object. Streams are then swapped as after TLS,
 * and only the current ones must be logged.
 */
package de.welvelix.client;

import static org.junit.Assert.assertEquals;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The debugger the push client's XMPP library creates with (connection, writer, reader): traffic
 * passes through unchanged and is logged; a login is logged with the JID's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppConnectionTest {

	/**
	 * Keeps only the message text of SMACK entries, in the order they were logged.
	 */
	private static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMACK"))
			logs.add(item.msg);
		return logs;
	}

	@Test
	public void passesTrafficThroughUnchangedAndLogsItAndTheLogin() throws Exception {
		// the library hands the debugger the login only once connected
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("push.example", 5222)) {
			// Reporting connected without any network lets userHasLogged log the login.
			@Override
			public boolean isConnected() {
				return true;
			}
		};
		// Built from this connection's hashCode, so it matches the prefix the debugger writes for
		// this object.
		String id = "(" + connection.hashCode() + "): ";
		StringWriter sent = new StringWriter();
		XmppConnection debugger = new XmppConnection(connection, sent, new StringReader("<stream>"));

		debugger.getWriter().write("<auth/>");
		char[] buffer = new char[16];
		// Reading through the wrapper returns the underlying text unchanged; the 16-char buffer
		// holds all 8 chars of <stream> in one read.
		int count = debugger.getReader().read(buffer, 0, buffer.length);
		assertEquals("<auth/>", sent.toString());
		assertEquals("<stream>", new String(buffer, 0, count));

		// after TLS the library hands over new streams: they are logged, the old ones no longer
		Writer old = debugger.getWriter();
		StringWriter tls = new StringWriter();
		debugger.newConnectionWriter(tls).write("<iq/>");
		// Written to the old wrapper after the swap, this text must add no log line; the expected
		// list has no <old/> entry.
		old.write("<old/>");
		assertEquals("<iq/>", tls.toString());
		Reader oldIn = debugger.getReader();
		count = debugger.newConnectionReader(new StringReader("<ok/>")).read(buffer, 0, buffer.length);
		assertEquals("<ok/>", new String(buffer, 0, count));
		// The old reader was drained by the first read, and this read must add no log line either.
		oldIn.read(buffer, 0, buffer.length);

		debugger.userHasLogged("user@push.example/AndroidpnClient");
		// A JID without a user part is logged with an empty name before the @.
		debugger.userHasLogged("push.example/AndroidpnClient");
		List<String> expected = new ArrayList<String>();
		expected.add("SENT " + id + "<auth/>");
		expected.add("RCV " + id + "<stream>");
		expected.add("SENT " + id + "<iq/>");
		expected.add("RCV " + id + "<ok/>");
		expected.add("User logged " + id + "user@push.example:5222/AndroidpnClient");
		expected.add("User logged " + id + "@push.example:5222/AndroidpnClient");
		assertEquals(expected, logs());
	}
}
