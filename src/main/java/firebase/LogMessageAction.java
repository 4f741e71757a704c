/*
 * Function1 adapter that checks its String argument is non-null, passes it to AnalyticsLogger.log
 * and returns Unit, so logging can be supplied wherever a one-argument callback is expected.
 */
package firebase;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LogMessageAction extends Lambda implements Function1 {
    public static final LogMessageAction INSTANCE = new LogMessageAction();

    public LogMessageAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str2 = (String) obj;
        Intrinsics.checkNotNullParameter(str2, "it");
        AnalyticsLogger.log(str2);
        return Unit.INSTANCE;
    }
}
