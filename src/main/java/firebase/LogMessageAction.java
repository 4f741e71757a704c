package firebase;

import he.Lambda;
import ge.Function1;
import hb.Intrinsics;
import wd.Unit;

/**
 * Stateless function that passes each string to MessageLogger.log and returns Unit. Null input
 * fails the parameter check.
 */
public final class LogMessageAction extends Lambda implements Function1 {
    public static final LogMessageAction INSTANCE = new LogMessageAction();

    public LogMessageAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str2 = (String) obj;
        Intrinsics.checkNotNullParameter(str2, "it");
        MessageLogger.log(str2);
        return Unit.INSTANCE;
    }
}
