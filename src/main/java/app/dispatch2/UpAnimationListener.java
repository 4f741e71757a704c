/*
 * Animator listener for RingAnimator's upward swipe. When it ends, it calls onFinished with
 * isReversed; the start, repeat and cancel callbacks only check their argument for null.
 */
package app.dispatch2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class UpAnimationListener implements Animator.AnimatorListener {
    public final RingAnimator ringAnimator;

    public UpAnimationListener(RingAnimator ringAnimator) {
        this.ringAnimator = ringAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        RingAnimator ringAnimator2 = this.ringAnimator;
        // isReversed is read when the animation ends, so a value changed during the run is what
        // onFinished receives, the same as for the NFC animation.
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
