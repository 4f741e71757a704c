/*
 * Animator listener for RingAnimator's reset animation, which eases content back to offset 0; when
 * it ends it runs onResetEnd. Start, repeat and cancel only check their argument for null, and the
 * permit is returned by LoggingAnimationListener.
 */
package app.dispatch2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class ResetAnimationListener implements Animator.AnimatorListener {
    public final RingAnimator ringAnimator;

    public ResetAnimationListener(RingAnimator ringAnimator) {
        this.ringAnimator = ringAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        this.ringAnimator.onResetEnd.invoke();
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
