/*
 * Wraps a RingAnimator as a no-argument callback named "readNfc". Each call starts the animator's
 * "nfc" animation and returns Unit. invoke casts the stored receiver, so it must be a
 * RingAnimator.
 */
package app.bralatra.view.activity;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

import app.dispatch2.RingAnimator;

import kotlin.Unit;

public final class NfcReadRef extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation$default((RingAnimator) this.receiver, "nfc", 0.0F, false, true, false, 20);
        return Unit.INSTANCE;
    }

    public NfcReadRef(Object animator) {
        super(0, animator, RingAnimator.class, "readNfc", "readNfc()V", 0);
    }
}
