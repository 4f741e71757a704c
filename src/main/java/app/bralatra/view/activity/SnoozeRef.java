package app.bralatra.view.activity;

import he.i_2;

import app.dispatch2.RingAnimator;

import wd.j_2;

/**
 * Bound to one RingAnimator. Invoking it starts that animator's "snooze" animation.
 */
public final class SnoozeRef extends i_2 implements ge.a_2 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation((RingAnimator) this.receiver, "snooze", 0.0F, true, false, false, 24);
        return j_2.a;
    }

    public SnoozeRef(Object animator) {
        super(0, animator, RingAnimator.class, "snooze", "snooze()V", 0);
    }
}
