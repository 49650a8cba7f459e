// Stand-in for the SASL library's DIGEST-MD5 client `com.novell.sasl.client.DigestMD5SaslClient`,
// written from de.welvelix.client.SaslMechanismFactory: DigestMD5SaslClient.getClient(authorizationId,
// protocol, serverName, props, callbackHandler) makes one.
package com.novell.sasl.client;

import java.util.Map;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.apache.harmony.javax.security.sasl.SaslClient;

/**
 * Only keeps its arguments: unlike the library's client, it answers no server challenge.
 */
public class DigestMD5SaslClient implements SaslClient {
	private final String authorizationId;
	private final String protocol;
	private final String serverName;
	private final Map props;
	private final CallbackHandler callbackHandler;

	private DigestMD5SaslClient(String authorizationId, String protocol, String serverName, Map props,
			CallbackHandler callbackHandler) {
		this.authorizationId = authorizationId;
		this.protocol = protocol;
		this.serverName = serverName;
		this.props = props;
		this.callbackHandler = callbackHandler;
	}

	public static DigestMD5SaslClient getClient(String authorizationId, String protocol, String serverName,
			Map props, CallbackHandler callbackHandler) {
		return new DigestMD5SaslClient(authorizationId, protocol, serverName, props, callbackHandler);
	}
}
