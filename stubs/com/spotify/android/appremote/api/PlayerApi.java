// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.api), not served here.
package com.spotify.android.appremote.api;

/** The player of the Spotify app (see com.spotify.android.appremote.internal.PlayerApiImpl). */
public interface PlayerApi {
}
