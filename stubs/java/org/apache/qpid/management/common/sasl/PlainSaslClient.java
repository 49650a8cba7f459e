// Stand-in for the SASL library's PLAIN client `org.apache.qpid.management.common.sasl.PlainSaslClient`,
// written from de.welvelix.client.SaslMechanismFactory: new PlainSaslClient(authorizationId, callbackHandler).
package org.apache.qpid.management.common.sasl;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.apache.harmony.javax.security.sasl.SaslClient;

/**
 * Only stores its arguments; unlike the library's client, it builds no PLAIN response.
 */
public class PlainSaslClient implements SaslClient {
	private final String authorizationId;
	private final CallbackHandler callbackHandler;

	public PlainSaslClient(String authorizationId, CallbackHandler callbackHandler) {
		this.authorizationId = authorizationId;
		this.callbackHandler = callbackHandler;
	}
}
