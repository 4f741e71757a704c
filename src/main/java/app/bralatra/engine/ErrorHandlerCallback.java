package app.bralatra.engine;

import kotlinchecks.Intrinsics;
import kotlincollections.EmptyList;
import kotlincore.Unit;
import kotlinfunctions.Function1;
import kotlininternal.Lambda;

/**
 * Failure handler for one search; the failed query yields an empty result list.
 */
public final class ErrorHandlerCallback extends Lambda implements Function1 {
    public final int expectedGeneration;
    public final String query;

    public ErrorHandlerCallback(int expectedGeneration, String query) {
        super(1);
        this.expectedGeneration = expectedGeneration;
        this.query = query;
    }

    @Override
    public final Object invoke(Object x) {
        Intrinsics.checkNotNullParameter((Throwable) x, "it");

        // Posts only if no newer search has started since, so a stale failure cannot overwrite a
        // later query's results.
        if (SpotifyHelper.searchCounter.get() == this.expectedGeneration) {
            new SpotifyEvents.SpotResultReceivedEvent(this.expectedGeneration, query, EmptyList.INSTANCE, true).post();
        }
        return Unit.INSTANCE;
    }
}
