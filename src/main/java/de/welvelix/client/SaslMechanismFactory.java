/*
 * Maps a server's SASL mechanism list to a client. selectMechanism walks the list in server order
 * and builds a client for the first PLAIN or DIGEST-MD5 entry, so the server's ordering decides
 * which one is used.
 */
package de.welvelix.client;

import java.util.Map;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.apache.harmony.javax.security.sasl.SaslClient;
import org.apache.qpid.management.common.sasl.PlainSaslClient;

import com.novell.sasl.client.DigestMD5SaslClient;

public class SaslMechanismFactory  {
    public SaslClient selectMechanism(String[] serverMechs, String authorizationId, String protocol, String serverName, Map props, CallbackHandler cbh) {
        for (String serverMech : serverMechs) {
            // Names are compared case-sensitively. Example: ["DIGEST-MD5", "PLAIN"] yields the
            // DIGEST-MD5 client and ["PLAIN", "DIGEST-MD5"] yields the PLAIN one.
            if ("PLAIN".equals(serverMech))
                return new PlainSaslClient(authorizationId, cbh);
            else if ("DIGEST-MD5".equals(serverMech))
                return DigestMD5SaslClient.getClient(authorizationId, protocol, serverName, props, cbh);
        }

        // Reached when the list is empty or holds no supported name.
        return null;
    }

    /**
     * props is ignored, and each call returns a new array holding both names.
     */
    public String[] getMechanisms(Map props) {
        return new String[]{"PLAIN", "DIGEST-MD5"};
    }
}
