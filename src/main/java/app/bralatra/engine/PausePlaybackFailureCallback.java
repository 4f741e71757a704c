/*
 * Handles a failed pause call on the Spotify player. It logs the failure with the caller's tag,
 * disconnects if asked, reports the error and then runs the optional failure action.
 */
package app.bralatra.engine;

import com.spotify.protocol.client.CallResult;

import kotlin.jvm.functions.Function0;

import firebase.AnalyticsLogger;

public final class PausePlaybackFailureCallback implements CallResult.ErrorCallback {

    public final String tag;
    public final boolean disconnectAfter;
    public final Function0 onFailure;

    public PausePlaybackFailureCallback(String str, boolean z, Function0 function0) {
        this.tag = str;
        this.disconnectAfter = z;
        this.onFailure = function0;
    }

    @Override
    public final void onError(Throwable th) {
        AnalyticsLogger analytics = AnalyticsLogger.Analytics;
        analytics.logMessage("Failed: playerApi.pause() " + this.tag, null);
        if (this.disconnectAfter) {
            SpotifyHelper.INSTANCE.disconnect();
        }
        // A null error is replaced by a generic exception, so a Throwable is always reported; the
        // disconnect above happens before this report.
        analytics.logException(th == null ? new Exception("Unknown playerApi.pause() error.") : th, null, false);
        // onFailure may be null, and is then skipped.
        if (this.onFailure != null) {
            this.onFailure.invoke();
        }
    }
}
