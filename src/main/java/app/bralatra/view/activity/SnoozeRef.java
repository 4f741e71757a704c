/*
 * Wraps a RingAnimator as a no-argument callback named "snooze". Each call starts its "snooze"
 * animation and returns Unit. invoke casts the stored receiver, so it must be a RingAnimator.
 */
package app.bralatra.view.activity;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

import app.dispatch2.RingAnimator;

import kotlin.Unit;

public final class SnoozeRef extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation$default((RingAnimator) this.receiver, "snooze", 0.0F, true, false, false, 24);
        return Unit.INSTANCE;
    }

    public SnoozeRef(Object animator) {
        super(0, animator, RingAnimator.class, "snooze", "snooze()V", 0);
    }
}
