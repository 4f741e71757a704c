/*
 * Releases the animation permit of a RingAnimator when starting an animation throws, then logs
 * that stop to Crashlytics with the attempt's label. startAnimation creates one handler for each
 * attempt and calls it from its catch block.
 */
package app.dispatch2;

import firebase.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AnimationErrorHandler extends Lambda implements Function1 {
    public final RingAnimator ringAnimator;
    public final Function0<String> messageSupplier;

    public AnimationErrorHandler(RingAnimator ringAnimator, Function0<String> messageSupplier) {
        super(1);
        this.ringAnimator = ringAnimator;
        this.messageSupplier = messageSupplier;
    }

    @Override
    public final Object invoke(Object o) {
        Intrinsics.checkNotNullParameter((Throwable) o, "it");
        // Returns the single permit so that later startAnimation calls can acquire it again.
        this.ringAnimator.semaphore.release();
        AnalyticsLogger.INSTANCE.logToCrashlytics("ANIM exc stop " + this.messageSupplier.invoke() + " semaphore released");
        return Unit.INSTANCE;
    }
}
