// Stand-in for the SASL library's callback handler type
// `org.apache.harmony.javax.security.auth.callback.CallbackHandler`, written from
// de.welvelix.client.SaslAuthenticator and SaslMechanismFactory, which pass it on.
package org.apache.harmony.javax.security.auth.callback;

/**
 * No handle(Callback[]) method here, unlike the standard interface.
 */
public interface CallbackHandler {
}
