package app.bralatra.engine;

import base.Unit;
import events.Event;
import functions.Function1;
import intrinsics.Intrinsics;
import lambdas.Lambda;

/**
 * An event callback that ignores its argument, though the event must still be non-null.
 */
public final class NoOpUnitAction extends Lambda implements Function1<Event, Unit> {
    public static final NoOpUnitAction INSTANCE = new NoOpUnitAction();

    public NoOpUnitAction() {
        super(1);
    }

    @Override
    public final Unit invoke(Event event) {
        Intrinsics.checkNotNullParameter(event, "it");
        return Unit.INSTANCE;
    }
}
