/*
 * Reports every dismissal of a dialog to the shared callback as NEUTRAL with false. Because
 * AlertRunnable attaches it, it also fires right after a button click.
 */
package app.bralatra.engine;

import android.content.DialogInterface;
import app.bralatra.dialog.DialogResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Function2<DialogResult, Boolean, Unit> callback;

    public DismissListener(Function2<? super DialogResult, ? super Boolean, Unit> callback) {
        this.callback = (Function2<DialogResult, Boolean, Unit>) callback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.callback.invoke(DialogResult.NEUTRAL, Boolean.FALSE);
    }
}
