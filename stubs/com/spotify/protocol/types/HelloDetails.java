// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

import java.util.Map;

public class HelloDetails {
    public final Roles roles;
    public final Info info;
    public final String[] authmethods;
    public final String authid;
    public final Map<String, String> extras;

    public HelloDetails(Roles roles, Info info, String[] authmethods, String authid, Map<String, String> extras) {
        this.roles = roles;
        this.info = info;
        this.authmethods = authmethods;
        this.authid = authid;
        this.extras = extras;
    }
}
