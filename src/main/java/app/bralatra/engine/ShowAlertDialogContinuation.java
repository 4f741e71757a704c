package app.bralatra.engine;

import app.startup.StartupException;
import app.bralatra.dialog.DialogResult;
import app.bralatra.infrastructure.WTApplication;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Turns a dialog result into a resume of $continuation. It resumes only while $continuation.a()
 * returns true, so later calls, such as the dismiss after a click, are ignored.
 */
public final class ShowAlertDialogContinuation extends Lambda implements Function2 {
    public final pe.h_2<DialogResult> $continuation;
    public final Ref.ObjectRef<Boolean> $dismissible;
    public final int $titleRes;
    public final Integer $positiveRes;
    public final Integer $negativeRes;
    public final String $tag;

    public ShowAlertDialogContinuation(pe.h_2<? super DialogResult> continuation, Ref.ObjectRef<Boolean> dismissible, int titleRes, Integer positiveRes, Integer negativeRes, String tag) {
        super(2);
        this.$continuation = (pe.h_2<DialogResult>) continuation;
        this.$dismissible = dismissible;
        this.$titleRes = titleRes;
        this.$positiveRes = positiveRes;
        this.$negativeRes = negativeRes;
        this.$tag = tag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        DialogResult dialogResult = (DialogResult) obj;
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        pe.h_2<DialogResult> cancellableContinuation = this.$continuation;
        Ref.ObjectRef<Boolean> dismissibleRef = this.$dismissible;
        int titleRes = this.$titleRes;
        Integer positiveRes = this.$positiveRes;
        Integer negativeRes = this.$negativeRes;
        String tag = this.$tag;
        Unit unit = null;
        try {
            if (cancellableContinuation.a()) {
                Boolean dismissible = dismissibleRef.element;
                int ordinal = dialogResult.ordinal();
                String str;
                // Ordinal 0 logs the title text, 1 the positive text and 2 the negative text. A
                // missing button resource logs null.
                if (ordinal == 0) {
                    str = androidx.activity.q_2.n(titleRes);
                } else if (ordinal == 1) {
                    str = positiveRes != null ? androidx.activity.q_2.n(positiveRes.intValue()) : null;
                } else if (ordinal == 2) {
                    str = negativeRes != null ? androidx.activity.q_2.n(negativeRes.intValue()) : null;
                } else {
                    // Any other ordinal throws. The catch below reports it, and the continuation
                    // is not resumed.
                    throw new StartupException(7);
                }
                ActivityResultDispatcher.logPopup(tag, str, dialogResult, false, booleanValue, dismissible, 8);
                cancellableContinuation.resumeWith(dialogResult);
            }
            unit = Unit.INSTANCE;
        } catch (Throwable th) {
            WTApplication.Companion.reportError(th, "showAlertDialog", false);
        }
        return unit;
    }
}
