/*
 * A shared one-argument Kotlin function that accepts a BaseEvent, ignores it and returns Unit; the
 * arity 1 passed to Lambda matches Function1. A null event throws before it returns.
 */
package app.bralatra.engine;

import kotlin.Unit;
import app.bralatra.engine.Events.BaseEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpUnitAction extends Lambda<Unit> implements Function1<BaseEvent, Unit> {
    public static final NoOpUnitAction INSTANCE = new NoOpUnitAction();

    public NoOpUnitAction() {
        super(1);
    }

    @Override
    public final Unit invoke(BaseEvent event) {
        Intrinsics.checkNotNullParameter(event, "it");
        return Unit.INSTANCE;
    }
}
