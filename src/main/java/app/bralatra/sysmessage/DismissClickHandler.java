/*
 * Bound function reference to the view model's onDismissClick. Each invoke dismisses the receiving
 * message with caller "manual" inside a performance trace, so the analytics event is
 * wta_sysmsg_dismiss_manual.
 */
package app.bralatra.sysmessage;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import db.PerformanceTracer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

import java.util.Objects;

public final class DismissClickHandler extends FunctionReference implements Function0 {
    public DismissClickHandler(Object receiver) {
        super(0, receiver, SysMessageItemViewModel.class, "onDismissClick", "onDismissClick()V", 0);
    }

    @Override
    public final Unit invoke() {
        SysMessageItemViewModel me = (SysMessageItemViewModel)this.receiver;
        Objects.requireNonNull(me);
        Trace trace = PerformanceTracer.startTrace("ALMVM.onDismissClick");
        me.dismiss("manual");
        trace.stop();

        return Unit.INSTANCE;
    }
}
