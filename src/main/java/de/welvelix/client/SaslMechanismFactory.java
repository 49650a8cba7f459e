package de.welvelix.client;

import java.util.Map;

public class SaslMechanismFactory  {
    public org.a.a.a.a.b.c selectMechanism(String[] serverMechs, String authzID, String password, String username, Map props, org.a.a.a.a.a.a.b cbh) {
        for (String serverMech : serverMechs) {
            if ("PLAIN".equals(serverMech))
                return new org.a.b.a.a.a.a(authzID, cbh);
            else if ("DIGEST-MD5".equals(serverMech))
                return com.a.a.a.b.a(authzID, password, username, props, cbh);
        }

        return null;
    }

    public String[] getMechanisms(Map props) {
        return new String[]{"PLAIN", "DIGEST-MD5"};
    }
}
