// Stand-in for the SASL library's callback handler type `org.a.a.a.a.a.a.b`, written from
// de.welvelix.client.SaslAuthenticator and SaslMechanismFactory, which pass it on.
package org.a.a.a.a.a.a;

public interface b {
}
