/*
 * A one-argument callback that ignores its argument, shows the cannot-open-file toast and returns
 * Unit. The shared instance can be passed wherever a Function1 handler is expected.
 */
package app.bralatra.viewmodel;

import app.bralatra.engine.DialogHelper;
import app.bralatra.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CannotOpenFileHandler extends Lambda implements Function1 {
    public static final CannotOpenFileHandler instance = new CannotOpenFileHandler();

    public CannotOpenFileHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        DialogHelper.INSTANCE.showToastResource(R.string.msg_cannotopenfile);
        return Unit.INSTANCE;
    }
}
