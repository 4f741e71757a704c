// Stand-in for the Spotify App Remote SDK (com.spotify.protocol.client), not served here.
// The stand-in "Spotify app" on this device: it accepts every call and keeps what it was told
// (receivedCommands), e.g. "com.spotify.play_spotify_uri_option_extras" with the uri to play,
// "com.spotify.set_playback_speed" with speed 0 to pause, "com.spotify.set_shuffle".
package com.spotify.protocol.client;

import com.spotify.protocol.types.Empty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteClient {
    /** One call the Spotify app received: the method and its parameters. */
    public static final class Command {
        public final String method;
        public final Object params;

        Command(String method, Object params) {
            this.method = method;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + params;
        }
    }

    private static final List<Command> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    public RemoteClient() {
    }

    public CallResult<Empty> call(String method, Object params) {
        RECEIVED.add(new Command(method, params));
        CallResult<Empty> result = new CallResult<>();
        result.deliverResult(new Empty());
        return result;
    }

    public static List<Command> receivedCommands() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }
}
