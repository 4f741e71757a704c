/*
 * A retry callback for RingingService playback: when invoked it logs the failure count with the
 * service's current object name and value, then calls playSpotify again with the session id tagged
 * as a failure retry.
 */
package app.bralatra.infrastructure.services.foreground;

import tags.AlertTags;

import firebase.AnalyticsLogger;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SpotifyFailureAction extends Lambda implements Function0 {
    public final int failureCount;
    public final RingingService service;
    public final String sessionId;

    public SpotifyFailureAction(int failureCount, RingingService service, String sessionId) {
        super(0);
        this.failureCount = failureCount;
        this.service = service;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
        StringBuilder message = new StringBuilder("RingSVC - Spotify failed object (");
        message.append(this.failureCount);
        message.append("x): ");
        RingingService ringingService = this.service;
        RingingService.Companion companion = RingingService.Companion;
        message.append(ringingService.spotifyObjectName());
        message.append(" = ");
        message.append(this.service.spotifyObject());
        analyticsLogger.logToCrashlytics(message.toString());
        // Each retry passes failureCount + 1, so a chain started at 1 logs 1x, then 2x, and so on;
        // this class sets no retry limit itself.
        this.service.playSpotify(AlertTags.join(this.sessionId, "spotiFailure"), this.failureCount + 1);
        return Unit.INSTANCE;
    }
}
