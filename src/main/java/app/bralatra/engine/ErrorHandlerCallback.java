/*
 * Error handler for one search run. When a failure arrives, it posts an empty result event flagged
 * as an error, but only if that run is still the current one.
 */
package app.bralatra.engine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorHandlerCallback extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final int expectedGeneration;
    public final String query;

    public ErrorHandlerCallback(int expectedGeneration, String query) {
        super(1);
        this.expectedGeneration = expectedGeneration;
        this.query = query;
    }

    @Override
    public final Unit invoke(Throwable x) {
        Intrinsics.checkNotNullParameter(x, "it");

        // The search counter works as a generation number. If it no longer matches the value
        // captured at construction, the stale error is dropped so it cannot overwrite later
        // results.
        if (SpotifyHelper.INSTANCE.getSearchCounter().get() == this.expectedGeneration) {
            new Events.SpotResultReceivedEvent(this.expectedGeneration, query, CollectionsKt.emptyList(), true).post();
        }
        return Unit.INSTANCE;
    }
}
