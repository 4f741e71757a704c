// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

/** A message with no content. */
public class Empty {
    public Empty() {
    }

    @Override
    public String toString() {
        return "Empty{}";
    }
}
