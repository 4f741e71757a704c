/*
 * Error callback for a Spotify play call. When the call fails it logs the tag and URI, records the
 * exception, optionally shows the player error through SpotifyHelper, then runs an optional
 * failure callback. The tag, URI, reset flag and callback are fixed when the handler is built.
 */
package app.bralatra.engine;

import com.spotify.protocol.client.CallResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import firebase.AnalyticsLogger;

public final class PlayErrorHandler implements CallResult.ErrorCallback {
    public final String $mytag;
    public final String $uri;
    public final boolean $resetOnError;
    public final Function0<Unit> $onFailure;

    @Override
    public final void onError(Throwable it) {
        // A null tag or URI throws here, before anything is logged.
        Intrinsics.checkNotNullParameter($mytag, "$mytag");
        Intrinsics.checkNotNullParameter($uri, "$uri");
        AnalyticsLogger.INSTANCE.logEventWithValue("Failed: playerApi.play() " + $mytag + " - " + $uri, (String)null);
        Throwable error = it;
        // A null error is replaced so that logException always gets an exception to record.
        if (it == null) {
           error = new Exception("Unkown playerApi.play() error.");
        }

        AnalyticsLogger.INSTANCE.logException(error, (String)null, false);
        if ($resetOnError) {
           SpotifyHelper.INSTANCE.showError();
        }

        if (this.$onFailure != null) {
           this.$onFailure.invoke();
        }

     }

    public PlayErrorHandler(String $mytag, String $uri, boolean $resetOnError, Function0<Unit> $onFailure) {
        this.$mytag = $mytag;
        this.$uri = $uri;
        this.$resetOnError = $resetOnError;
        this.$onFailure = $onFailure;
    }
}
