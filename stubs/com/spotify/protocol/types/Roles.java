// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

public class Roles {
    public final Object broker;
    public final Object callee;
    public final Object caller;
    public final Object subscriber;

    public Roles(Object broker, Object callee, Object caller, Object subscriber) {
        this.broker = broker;
        this.callee = callee;
        this.caller = caller;
        this.subscriber = subscriber;
    }
}
