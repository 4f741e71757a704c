/*
 * A one-argument Kotlin function object that takes a Throwable and rejects null through
 * Intrinsics. It passes the error, together with the captured view holder, to
 * BindingViewHolder.logError. BindingListAdapter calls it when moving a holder's lifecycle on
 * attach fails.
 */
package app.bralatra.recycler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AttachErrorHandler extends Lambda implements Function1 {

    public final BindingViewHolder<Object> holder;

    @Override
    public final Object invoke(Object p1) {
        Throwable t = (Throwable) p1;
        Intrinsics.checkNotNullParameter(t, "it");

        BindingViewHolder.logError(holder, t);
        return Unit.INSTANCE;
    }

    public AttachErrorHandler(BindingViewHolder<Object> holder) {
        super(1);
        this.holder = holder;
    }
}
