/*
 * Animator listener that RingAnimator adds to every animation it starts. When the animation ends,
 * it returns the single semaphore permit taken in startAnimation and logs the release with the
 * attempt's label. It is registered after the direction-specific listener and the update listener.
 */
package app.dispatch2;

import android.animation.Animator;

import firebase.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class LoggingAnimationListener implements Animator.AnimatorListener {
    public final RingAnimator ringAnimator;
    public final Function0 messageSupplier;

    public LoggingAnimationListener(RingAnimator ringAnimator, Function0 messageSupplier) {
        this.ringAnimator = ringAnimator;
        this.messageSupplier = messageSupplier;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Without this release, every later startAnimation would fail tryAcquire and do nothing.
        this.ringAnimator.semaphore.release();
        AnalyticsLogger.INSTANCE.logToCrashlytics("ANIM end stop " + ((String) this.messageSupplier.invoke()) + " semaphore released");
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
