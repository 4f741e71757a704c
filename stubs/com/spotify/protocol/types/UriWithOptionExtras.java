// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

import java.util.Arrays;

/** A Spotify uri to play, with option extras (e.g. "alarm"). */
public class UriWithOptionExtras {
    public final String uri;
    public final String[] optionExtras;

    public UriWithOptionExtras(String uri, String[] optionExtras) {
        this.uri = uri;
        this.optionExtras = optionExtras;
    }

    @Override
    public String toString() {
        return "UriWithOptionExtras{uri=" + uri + ", optionExtras=" + Arrays.toString(optionExtras) + "}";
    }
}
