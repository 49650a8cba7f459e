/*
 * Picks a SASL client for the mechanisms a server offers, limited to what SaslMechanismFactory
 * supports. authenticate first checks that at least one server mechanism is supported, then lets
 * the factory choose in the server's order. It returns null when nothing matches.
 */
package de.welvelix.client;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.apache.harmony.javax.security.sasl.SaslClient;

public class SaslAuthenticator {

    /**
     * Uses the keys of a fresh one-entry table, so the enumeration always yields exactly one new
     * factory; the stored value is only a placeholder.
     */
    public static Enumeration getMechanismKeys() {
        Hashtable mechs = new Hashtable();
        mechs.put(new SaslMechanismFactory(), new Object());
        return mechs.keys();
    }

    public static SaslClient authenticate(String[] serverMechanisms,
                                              String authorizationId, String protocol, String serverName,
                                              Map props, CallbackHandler callbackHandler) {
        // A null list fails fast; an empty one finds no match and returns null.
        if (serverMechanisms == null) {
            throw new NullPointerException("auth.33"); //$NON-NLS-1$
        }

        // take the factory and check whether it supports any of the server's mechanisms
        SaslMechanismFactory smf = (SaslMechanismFactory) getMechanismKeys().nextElement();
        boolean found = false;
        // The factory ignores its argument, so null is passed.
        String[] supportedMechs = smf.getMechanisms(null);
        if (supportedMechs != null) {
            outer:
            for (int i = 0; i < supportedMechs.length; ++i) {
                for (int j = 0; j < serverMechanisms.length; ++j) {
                    // Example: server ["SCRAM-SHA-1", "DIGEST-MD5"] matches at DIGEST-MD5, and the
                    // labelled break stops both loops at the first hit.
                    if (supportedMechs[i].equals(serverMechanisms[j])) {
                        found = true;
                        break outer;
                    }
                }
            }
        }

        if (found) {
            return smf.selectMechanism(serverMechanisms, authorizationId, protocol, serverName, props, callbackHandler);
        }

        // none of the server's mechanisms is supported
        return null;
    }
}
