/*
 * Animator listener for RingAnimator's NFC animation, which slides content one full height up.
 * When it ends, it calls onFinished with isReversed; the other callbacks only check their argument
 * for null.
 */
package app.dispatch2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class NfcAnimationListener implements Animator.AnimatorListener {
    public final RingAnimator ringAnimator;

    public NfcAnimationListener(RingAnimator ringAnimator) {
        this.ringAnimator = ringAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        RingAnimator ringAnimator2 = this.ringAnimator;
        // isReversed is read when the animation ends, not when it started, so a change made during
        // the 300 ms run is what onFinished receives.
        ringAnimator2.onFinished.invoke(ringAnimator2.isReversed);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
