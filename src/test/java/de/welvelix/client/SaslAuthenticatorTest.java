/*
 * Checks which SASL client SaslAuthenticator.authenticate returns for a server's mechanism list.
 * Credentials are fixed, the property map is empty and the callback handler is null, so each
 * result depends only on that list.
 */
package de.welvelix.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.apache.qpid.management.common.sasl.PlainSaslClient;

import com.novell.sasl.client.DigestMD5SaslClient;

import org.junit.Test;

/** The SASL mechanism choice the push client's XMPP login goes through. */
public class SaslAuthenticatorTest {

	private static Object choose(String... serverMechanisms) {
		return SaslAuthenticator.authenticate(serverMechanisms, "user", "secret", "host",
				new HashMap<String, Object>(), null);
	}

	@Test
	public void picksTheFirstServerMechanismItSupports() {
		assertTrue(choose("PLAIN") instanceof PlainSaslClient);
		assertTrue(choose("DIGEST-MD5") instanceof DigestMD5SaslClient);
		// The server's order decides: the unknown X-OTHER is skipped, and DIGEST-MD5 wins because
		// it comes before PLAIN.
		assertTrue(choose("X-OTHER", "DIGEST-MD5", "PLAIN") instanceof DigestMD5SaslClient);
		assertTrue(choose("PLAIN", "DIGEST-MD5") instanceof PlainSaslClient);
	}

	@Test
	public void noSupportedMechanismGivesNull() {
		assertNull(choose("X-OAUTH2", "CRAM-MD5"));
		// An empty list also gives null rather than an exception; only a null array throws, as the
		// next test shows.
		assertNull(choose());
	}

	@Test
	public void nullMechanismListIsRefused() {
		try {
			choose((String[]) null);
			fail("no NullPointerException");
		} catch (NullPointerException expected) {
		}
	}
}
