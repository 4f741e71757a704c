/*
 * Implements the result callback of a remote play call: each successful result is logged, and then
 * the optional success hook runs.
 */
package app.bralatra.engine;

import com.spotify.protocol.client.CallResult;

import firebase.AnalyticsLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Result callback of the play call PlayUriWithExtrasAction sends: logs the success with the tag
 * and uri and runs the success hook, if any.
 */
public final class PlayResultCallback implements CallResult.ResultCallback<Object> {
    public final String $mytag;
    public final String $uri;
    public final Function0<Unit> $onSuccess;
    public final int $attempt;

    public PlayResultCallback(String mytag, String uri, Function0<Unit> onSuccess, int attempt) {
        this.$mytag = mytag;
        this.$uri = uri;
        this.$onSuccess = onSuccess;
        this.$attempt = attempt;
    }

    /**
     * Runs for each result delivered; the result value itself is ignored.
     */
    @Override
    public final void onResult(Object result) {
        AnalyticsLogger.Analytics.logMessage("Success: playerApi.play() " + this.$mytag + " - " + this.$uri, null);
        // A null $onSuccess is allowed and only skips the hook, after the success has already been
        // logged.
        if (this.$onSuccess != null) {
            this.$onSuccess.invoke();
        }
    }
}
