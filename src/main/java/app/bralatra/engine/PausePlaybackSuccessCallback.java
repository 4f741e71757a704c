/*
 * Result callback for a pause call on the Spotify player: it logs success with the caller's tag
 * and disconnects when disconnectAfter was set.
 */
package app.bralatra.engine;

import com.spotify.protocol.client.CallResult;

import firebase.AnalyticsLogger;

public final class PausePlaybackSuccessCallback implements CallResult.ResultCallback<Object> {
    public final String tag;
    public final boolean disconnectAfter;

    public PausePlaybackSuccessCallback(String str, boolean z) {
        this.tag = str;
        this.disconnectAfter = z;
    }

    @Override
    public final void onResult(Object obj) {
        // The result object itself is ignored; only the tag is logged.
        AnalyticsLogger.Analytics.logMessage("Success: playerApi.pause() " + this.tag, null);
        if (this.disconnectAfter) {
            SpotifyHelper.INSTANCE.disconnect();
        }
    }
}
