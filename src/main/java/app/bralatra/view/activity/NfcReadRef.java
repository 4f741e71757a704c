package app.bralatra.view.activity;

import he.i_2;

import app.dispatch2.RingAnimator;

import wd.j_2;

/**
 * Bound to one RingAnimator. Invoking it starts that animator's "nfc" animation.
 */
public final class NfcReadRef extends i_2 implements ge.a_2 {
    @Override
    public final Object invoke() {
        RingAnimator.startAnimation((RingAnimator) this.receiver, "nfc", 0.0F, false, true, false, 20);
        return j_2.a;
    }

    public NfcReadRef(Object animator) {
        super(0, animator, RingAnimator.class, "readNfc", "readNfc()V", 0);
    }
}
