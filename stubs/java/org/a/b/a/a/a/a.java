// Stand-in for the SASL library's PLAIN client `org.a.b.a.a.a.a`, written from
// de.welvelix.client.SaslMechanismFactory: new a(authorizationId, callbackHandler).
package org.a.b.a.a.a;

public class a implements org.a.a.a.a.b.c {
	private final String authorizationId;
	private final org.a.a.a.a.a.a.b callbackHandler;

	public a(String authorizationId, org.a.a.a.a.a.a.b callbackHandler) {
		this.authorizationId = authorizationId;
		this.callbackHandler = callbackHandler;
	}
}
