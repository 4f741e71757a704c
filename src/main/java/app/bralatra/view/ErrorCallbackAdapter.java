/*
 * Wraps a no-argument action as a one-argument error handler: invoking it with a Throwable ignores
 * the error and runs the action, while a null argument throws before the action runs.
 */
package app.bralatra.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorCallbackAdapter extends Lambda implements Function1 {
    public final Function0<Unit> action;

    public ErrorCallbackAdapter(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
