// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.api), not served here.
// Connecting always reaches the stand-in Spotify app (com.spotify.protocol.client.RemoteClient),
// which keeps what it is told to play and pause.
package com.spotify.android.appremote.api;

import android.content.Context;

import com.spotify.android.appremote.internal.PlayerApiImpl;
import com.spotify.protocol.client.RemoteClient;

public class SpotifyAppRemote {
    private final PlayerApi playerApi;
    private volatile boolean connected = true;

    private SpotifyAppRemote() {
        this.playerApi = new PlayerApiImpl(new RemoteClient());
    }

    public static void connect(Context context, ConnectionParams params, Connector.ConnectionListener listener) {
        // Succeeds at once and never calls onFailure; the real SDK connects asynchronously and can
        // fail.
        listener.onConnected(new SpotifyAppRemote());
    }

    public static void disconnect(SpotifyAppRemote remote) {
        if (remote != null) remote.connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }
}
