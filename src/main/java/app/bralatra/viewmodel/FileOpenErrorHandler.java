/*
 * Single shared error callback that ignores its argument, shows the cannot-open-file toast and
 * returns Unit. The one INSTANCE is reused because the handler holds no state.
 */
package app.bralatra.viewmodel;

import app.bralatra.lite.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.bralatra.engine.DialogHelper;

public final class FileOpenErrorHandler extends Lambda implements Function1 {
    public static final FileOpenErrorHandler INSTANCE = new FileOpenErrorHandler();

    public FileOpenErrorHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        DialogHelper.INSTANCE.showToastResource(R.string.msg_cannotopenfile);
        return Unit.INSTANCE;
    }
}
