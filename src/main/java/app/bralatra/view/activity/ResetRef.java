/*
 * Wraps a RingAnimator as a no-argument callback named "reset". Each call starts its "reset"
 * animation and returns Unit. The stored receiver must be a RingAnimator.
 */
package app.bralatra.view.activity;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

import app.dispatch2.RingAnimator;

import kotlin.Unit;

public final class ResetRef extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation$default((RingAnimator) this.receiver, "reset", 0.0F, false, false, true, 12);
        return Unit.INSTANCE;
    }

    public ResetRef(Object animator) {
        super(0, animator, RingAnimator.class, "reset", "reset()V", 0);
    }
}
