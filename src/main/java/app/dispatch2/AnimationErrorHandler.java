package app.dispatch2;

import firebase.AnalyticsLogger;
import checks.Checks;
import functions.Func0;
import functions.Func1;
import lambda.LambdaBase;
import lang.UnitValue;

/**
 * Failure path of startAnimation. It gives back the permit so later animations can still start.
 */
public final class AnimationErrorHandler extends LambdaBase implements Func1 {
    public final RingAnimator ringAnimator;
    public final Func0<String> messageSupplier;

    public AnimationErrorHandler(RingAnimator ringAnimator, Func0<String> messageSupplier) {
        super(1);
        this.ringAnimator = ringAnimator;
        this.messageSupplier = messageSupplier;
    }

    @Override
    public final Object invoke(Object o) {
        Checks.checkNotNullParameter((Throwable) o, "it");
        // Must run once for each failed start, or no later animation could take a permit.
        this.ringAnimator.semaphore.release();
        AnalyticsLogger.INSTANCE.logToCrashlytics("ANIM exc stop " + this.messageSupplier.invoke() + " semaphore released");
        return UnitValue.INSTANCE;
    }
}
