/*
 * Forwards a click on a dialog's negative button to the shared callback as NEGATIVE with false,
 * ignoring the button index. AlertRunnable attaches it only when a negative label is given.
 */
package app.bralatra.engine;

import android.content.DialogInterface;
import app.bralatra.dialog.DialogResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final Function2<DialogResult, Boolean, Unit> callback;

    public NegativeClickListener(Function2<? super DialogResult, ? super Boolean, Unit> callback) {
        this.callback = (Function2<DialogResult, Boolean, Unit>) callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.callback.invoke(DialogResult.NEGATIVE, Boolean.FALSE);
    }
}
