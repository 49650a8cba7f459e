// Stand-in for the SASL library's client type `org.a.a.a.a.b.c`, written from
// de.welvelix.client.SaslAuthenticator and SaslMechanismFactory, which return it.
package org.a.a.a.a.b;

public interface c {
}
