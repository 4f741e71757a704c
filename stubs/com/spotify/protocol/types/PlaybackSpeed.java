// Stand-in for the Spotify App Remote SDK protocol types (com.spotify.protocol.types), not served here.
package com.spotify.protocol.types;

public class PlaybackSpeed {
    public final int playbackSpeed;

    public PlaybackSpeed(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    @Override
    public String toString() {
        return "PlaybackSpeed{playbackSpeed=" + playbackSpeed + "}";
    }
}
