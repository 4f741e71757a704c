package app.bralatra.view.activity;

import he.i_2;

import app.dispatch2.RingAnimator;

import wd.j_2;

/**
 * Bound to one RingAnimator. Invoking it starts that animator's "reset" animation.
 */
public final class ResetRef extends i_2 implements ge.a_2 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation((RingAnimator) this.receiver, "reset", 0.0F, false, false, true, 12);
        return j_2.a;
    }

    public ResetRef(Object animator) {
        super(0, animator, RingAnimator.class, "reset", "reset()V", 0);
    }
}
