// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

public class Shuffle {
    public final boolean shuffle;

    public Shuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    public String toString() {
        return "Shuffle{shuffle=" + shuffle + "}";
    }
}
