// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.internal), not served here.
package com.spotify.android.appremote.internal;

import com.spotify.android.appremote.api.PlayerApi;
import com.spotify.protocol.client.RemoteClient;

/** Sends player calls to the Spotify app through its client. */
public class PlayerApiImpl implements PlayerApi {
    public final RemoteClient client;

    public PlayerApiImpl(RemoteClient client) {
        this.client = client;
    }
}
