// Stand-in for the SASL library's DIGEST-MD5 client `com.a.a.a.b`, written from
// de.welvelix.client.SaslMechanismFactory: b.a(authorizationId, protocol, serverName, props,
// callbackHandler) makes one.
package com.a.a.a;

import java.util.Map;

public class b implements org.a.a.a.a.b.c {
	private final String authorizationId;
	private final String protocol;
	private final String serverName;
	private final Map props;
	private final org.a.a.a.a.a.a.b callbackHandler;

	private b(String authorizationId, String protocol, String serverName, Map props,
			org.a.a.a.a.a.a.b callbackHandler) {
		this.authorizationId = authorizationId;
		this.protocol = protocol;
		this.serverName = serverName;
		this.props = props;
		this.callbackHandler = callbackHandler;
	}

	public static b a(String authorizationId, String protocol, String serverName, Map props,
			org.a.a.a.a.a.a.b callbackHandler) {
		return new b(authorizationId, protocol, serverName, props, callbackHandler);
	}
}
