// Stand-in for the SASL library's client type `org.apache.harmony.javax.security.sasl.SaslClient`,
// written from de.welvelix.client.SaslAuthenticator and SaslMechanismFactory, which return it.
package org.apache.harmony.javax.security.sasl;

/**
 * Declares none of the standard methods, such as evaluateChallenge.
 */
public interface SaslClient {
}
