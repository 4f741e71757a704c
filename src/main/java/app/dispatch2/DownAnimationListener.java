/*
 * Animator listener for RingAnimator's downward swipe: when the animation ends it runs onDownEnd.
 * The start, repeat and cancel callbacks only check their argument for null, and a separate
 * LoggingAnimationListener returns the semaphore permit.
 */
package app.dispatch2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class DownAnimationListener implements Animator.AnimatorListener {
    public final RingAnimator ringAnimator;

    public DownAnimationListener(RingAnimator ringAnimator) {
        this.ringAnimator = ringAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        this.ringAnimator.onDownEnd.invoke();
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
