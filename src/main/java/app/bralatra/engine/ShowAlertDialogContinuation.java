/*
 * A dialog callback that completes a suspended coroutine waiting for a DialogResult. On a call
 * while the continuation is still active, it logs a popup event and then resumes the coroutine
 * with the result. The event carries the tag, the label text matching the result, the flag passed
 * in and the current dismissible value. Once resumed, the continuation is no longer active, so
 * later calls do nothing but return Unit. This applies to the NEUTRAL that follows a button click
 * from AlertRunnable's dismiss listener.
 */
package app.bralatra.engine;

import app.startup.StartupException;
import app.bralatra.dialog.DialogResult;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.NavigationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;

public final class ShowAlertDialogContinuation extends Lambda<Unit> implements Function2<DialogResult, Boolean, Unit> {
    public final CancellableContinuation<DialogResult> $continuation;
    /**
     * Held through a Ref so the value logged is the one current when the dialog answers, not when
     * this object was made.
     */
    public final Ref.ObjectRef<Boolean> $dismissible;
    public final Integer $titleRes;
    public final Integer $positiveRes;
    public final Integer $negativeRes;
    public final String $tag;

    public ShowAlertDialogContinuation(CancellableContinuation<? super DialogResult> continuation, Ref.ObjectRef<Boolean> dismissible, Integer titleRes, Integer positiveRes, Integer negativeRes, String tag) {
        super(2);
        this.$continuation = (CancellableContinuation<DialogResult>) continuation;
        this.$dismissible = dismissible;
        this.$titleRes = titleRes;
        this.$positiveRes = positiveRes;
        this.$negativeRes = negativeRes;
        this.$tag = tag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(DialogResult dialogResult, Boolean obj2) {
        boolean booleanValue = obj2.booleanValue();
        CancellableContinuation<DialogResult> cancellableContinuation = this.$continuation;
        Ref.ObjectRef<Boolean> dismissibleRef = this.$dismissible;
        Integer titleRes = this.$titleRes;
        Integer positiveRes = this.$positiveRes;
        Integer negativeRes = this.$negativeRes;
        String tag = this.$tag;
        Unit unit = null;
        try {
            if (cancellableContinuation.isActive()) {
                Boolean dismissible = dismissibleRef.element;
                // Ordinal 0 is logged with the title text, 1 with the positive label and 2 with
                // the negative label; a null resource logs null, and any other ordinal throws.
                int ordinal = dialogResult.ordinal();
                String str;
                if (ordinal == 0) {
                    str = titleRes != null ? NavigationHelper.INSTANCE.getAppContext().getString(titleRes.intValue()) : null;
                } else if (ordinal == 1) {
                    str = positiveRes != null ? NavigationHelper.INSTANCE.getAppContext().getString(positiveRes.intValue()) : null;
                } else if (ordinal == 2) {
                    str = negativeRes != null ? NavigationHelper.INSTANCE.getAppContext().getString(negativeRes.intValue()) : null;
                } else {
                    // Thrown inside the try, so it is reported through the catch below and never
                    // resumes the coroutine.
                    throw new StartupException(7);
                }
                AnalyticsEvents.logPopup(tag, str, dialogResult, false, booleanValue, dismissible);
                // Resumes with the result itself as the successful value.
                cancellableContinuation.resumeWith(dialogResult);
            }
            unit = Unit.INSTANCE;
        } catch (Throwable th) {
            // On failure, the error is reported and null is returned instead of Unit.
            WTApplication.Companion.reportError(th, "showAlertDialog", false);
        }
        return unit;
    }
}
