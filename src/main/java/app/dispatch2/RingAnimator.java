/*
 * Animates a full-screen vertical swipe over several groups of views. updateUI places, fades and
 * scales each group for a given offset. startAnimation runs a ValueAnimator toward rest or
 * off-screen, choosing the NFC, double-tap, reset, down or up motion. A one-permit semaphore
 * allows only one animation at a time: startAnimation takes the permit, and it comes back through
 * LoggingAnimationListener when the animation ends, through AnimationErrorHandler when starting
 * throws, or directly when a move is refused.
 */
package app.dispatch2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import tags.AlertTags;
import firebase.AnalyticsLogger;
import app.bralatra.infrastructure.WTApplication;
import kotlin.jvm.internal.Intrinsics;
import app.bralatra.engine.StringBuilderUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.core.view.GestureDetectorCompat;
import kotlin.Unit;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;
import db.PerformanceTracer;
import app.bralatra.recycler.ViewTouchListener;
import app.support.CommonUtils;
import java.util.concurrent.Semaphore;

import com.google.firebase.perf.metrics.Trace;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RingAnimator {
    public Long lastTimeMillis;
    public GestureDetectorCompat gestureDetector;
    /**
     * Holds the negation of shouldReset from the last started attempt and is cleared when a move
     * is refused; while it is true, startAnimation refuses any attempt that would not reset.
     */
    public boolean isDone;
    /**
     * Counts every startAnimation call, including those that find the permit taken, and gives the
     * index shown in log labels.
     */
    public int animationCount;
    public Float pendingFloat;
    public final List<View> fadingViews;
    /**
     * Checked before an up animation and on each upward updateUI call. False makes startAnimation
     * return the permit and stop, and makes updateUI leave the views unchanged unless the call is
     * for NFC.
     */
    public final Function0<Boolean> canMoveUp;
    /**
     * Same role for downward motion, including the double-tap animation; updateUI treats an offset
     * of 0 as downward, so it checks this too.
     */
    public final Function0<Boolean> canMoveDown;
    public final Function1<Boolean, Unit> onFinished;
    public final Function0<Unit> onDownEnd;
    public final Function0<Unit> onTapEnd;
    public final Function0<Unit> onResetEnd;
    /**
     * One permit, held from a successful tryAcquire until the animation ends, fails to start, or
     * is refused.
     */
    public final Semaphore semaphore;
    public final List<View> lowerViews;
    public final List<View> upperViews;
    public boolean isReversed;
    public final List<View> scaledViews;
    public float pendingOffset;
    public final List<View> touchViews;
    public ScreenInfo screenInfo;
    public final List<View> translatedViews;
    public final List<View> slidingViews;
    public final List<View> nfcViews;

    public RingAnimator(ScreenInfo screenInfo, List<? extends View> touchViews, List<? extends View> scaledViews, List<? extends View> translatedViews, List<? extends View> fadingViews, List<? extends View> slidingViews, List<? extends View> nfcViews, List<? extends View> lowerViews, List<? extends View> upperViews, Function0<Boolean> canMoveUp, Function0<Boolean> canMoveDown, Function1<? super Boolean, Unit> onFinished, Function0<Unit> onDownEnd, Function0<Unit> onTapEnd, Function0<Unit> onResetEnd) {
        this.screenInfo = screenInfo;
        this.touchViews = (List<View>) touchViews;
        this.scaledViews = (List<View>) scaledViews;
        this.translatedViews = (List<View>) translatedViews;
        this.fadingViews = (List<View>) fadingViews;
        this.slidingViews = (List<View>) slidingViews;
        this.nfcViews = (List<View>) nfcViews;
        this.lowerViews = (List<View>) lowerViews;
        this.upperViews = (List<View>) upperViews;
        this.canMoveUp = canMoveUp;
        this.canMoveDown = canMoveDown;
        this.onFinished = (Function1<Boolean, Unit>) onFinished;
        this.onDownEnd = onDownEnd;
        this.onTapEnd = onTapEnd;
        this.onResetEnd = onResetEnd;
        this.semaphore = new Semaphore(1);
        this.gestureDetector = new GestureDetectorCompat(NavigationHelper.INSTANCE.getAppContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override // android.view.GestureDetector.SimpleOnGestureListener
            public boolean onDoubleTap(MotionEvent event) {
                Intrinsics.checkNotNullParameter(event, "e");
                Boolean handled = null;
                try {
                    // Mask 24 sets bits 8 and 16, so only the tap flag stays on. With offset 0 and
                    // any positive density the small-offset test counts as a reset, leaving isDone
                    // false, yet the tap branch still runs because it is checked first.
                    startAnimation$default(RingAnimator.this, "doubleclick", 0.0f, true, false, false, 24);
                    handled = Boolean.TRUE;
                } catch (Throwable error) {
                    WTApplication.Companion.report(error, "doubleClickDetector", false);
                }
                // True means only that startAnimation returned without throwing; the call may have
                // found the permit taken and done nothing.
                return handled != null ? handled.booleanValue() : false;
            }
        });
        Iterator<? extends View> iterator = touchViews.iterator();
        while (iterator.hasNext()) {
            iterator.next().setOnTouchListener(new ViewTouchListener(this, 1));
        }
    }

    /**
     * Runs one animation attempt. The mask lets callers drop trailing flags, and the call changes
     * nothing on screen while another animation holds the permit. Every path stops the performance
     * trace.
     */
    public static void startAnimation$default(RingAnimator ringAnimator, String source, float offsetPx, boolean isTap, boolean isNfc, boolean forceReset, int mask) {
        // Bits 4, 8 and 16 of the mask switch the flags off
        boolean tap = (mask & 4) != 0 ? false : isTap;
        boolean nfc = (mask & 8) != 0 ? false : isNfc;
        boolean reset = (mask & 16) != 0 ? false : forceReset;
        Objects.requireNonNull(ringAnimator);
        Trace trace = PerformanceTracer.start("RingAnimator.startAnimation");
        String tag = AlertTags.tag(source, "startANIM");
        // Incremented before the permit check, so refused attempts still use an index.
        ringAnimator.animationCount++;
        long currentTimeMillis = System.currentTimeMillis();
        TimeConstants timeConstants = TimeConstants.INSTANCE;
        // Fixes the start time for this attempt, so each later log line shows the milliseconds
        // since this point.
        AnimationLogLabel animationLogLabel = new AnimationLogLabel(ringAnimator.animationCount, currentTimeMillis + TimeConstants.OFFSET_MILLIS, tag);
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        StringBuilderUtils.appendAndLog(new StringBuilder("ANIM try start "), (String) animationLogLabel.invoke(), logger);
        Semaphore semaphore = ringAnimator.semaphore;
        // Takes one permit without waiting; gives up when none is left
        boolean acquired = semaphore.tryAcquire();
        // When the permit is taken, nothing more is logged and control falls through to
        // trace.stop.
        if (acquired) {
            logger.logToCrashlytics("ANIM begin start.1 " + ((String) animationLogLabel.invoke()) + " semaphore acquired");
            boolean shouldReset = false;
            if (reset) {
                shouldReset = true;
            } else {
                // With density 2.0 the threshold is 140 px: an offset of 100 or -100 px resets,
                // while 140 or 200 px does not.
                shouldReset = Math.abs(offsetPx) < 70.0f * ringAnimator.screenInfo.density ? true : shouldReset;
            }
            // Once a non-reset attempt has set isDone, further non-reset attempts are refused
            // until a reset runs or a refused move clears the flag.
            if (shouldReset || !ringAnimator.isDone) {
                ringAnimator.isDone = !shouldReset;
                logger.logToCrashlytics("ANIM begin start.2 " + ((String) animationLogLabel.invoke()) + " isDone: " + ringAnimator.isDone);
                // Created before the try, so the catch can return the permit if building or
                // starting the animator throws.
                AnimationErrorHandler animationErrorHandler = new AnimationErrorHandler(ringAnimator, animationLogLabel);
                try {
                    ValueAnimator animator;
                    Animator.AnimatorListener listener;
                    // Branches are tested in order, so NFC and tap win over a reset; only a small
                    // offset with neither flag reaches the reset branch.
                    if (nfc) {
                        logger.logEventWithValue("wta_ringanim_nfc", null);
                        // Ends one full height above, like an up swipe, but always takes 300 ms,
                        // whatever the starting offset.
                        animator = ValueAnimator.ofFloat(offsetPx, -ringAnimator.screenInfo.totalHeightPx);
                        animator.setDuration(300);
                        animator.setInterpolator(new AccelerateInterpolator(0.5f));
                        listener = new NfcAnimationListener(ringAnimator);
                    } else if (tap) {
                        // No listener will run here, so this path clears isDone and returns the
                        // permit itself.
                        if (!ringAnimator.canMoveDown.invoke().booleanValue()) {
                            // no animation ran: the screen stays answerable
                            ringAnimator.isDone = false;
                            ringAnimator.semaphore.release();
                            logger.logToCrashlytics("ANIM cantDown1 stop " + ((String) animationLogLabel.invoke()) + " semaphore released");
                            trace.stop();
                            return;
                        }
                        logger.logEventWithValue("wta_ringanim_taptap", null);
                        // Always starts at 0, ignoring offsetPx, and ends one full height down.
                        animator = ValueAnimator.ofFloat(0.0f, ringAnimator.screenInfo.totalHeightPx);
                        animator.setDuration(300);
                        animator.setInterpolator(new AccelerateInterpolator(0.5f));
                        listener = new TapAnimationListener(ringAnimator);
                    } else if (shouldReset) {
                        logger.logEventWithValue("wta_ringanim_reset", null);
                        // A forced reset starts one full height above; otherwise it eases back
                        // from the current offset to 0.
                        animator = ValueAnimator.ofFloat(reset ? -ringAnimator.screenInfo.totalHeightPx : offsetPx, 0.0f);
                        animator.setDuration(200);
                        animator.setInterpolator(new DecelerateInterpolator());
                        listener = new ResetAnimationListener(ringAnimator);
                    } else if (offsetPx > 0.0f) {
                        if (!ringAnimator.canMoveDown.invoke().booleanValue()) {
                            // no animation ran: the screen stays answerable
                            ringAnimator.isDone = false;
                            ringAnimator.semaphore.release();
                            logger.logToCrashlytics("ANIM cantDown2 stop " + ((String) animationLogLabel.invoke()) + " semaphore released");
                            trace.stop();
                            return;
                        }
                        logger.logEventWithValue("wta_ringanim_down", null);
                        float heightPx = ringAnimator.screenInfo.totalHeightPx;
                        animator = ValueAnimator.ofFloat(offsetPx, heightPx);
                        // The time shrinks with the distance already covered: with height 2000 and
                        // offset 500 it is 300 - 75 = 225 ms, and an offset at or beyond the
                        // height is clamped to 10 ms.
                        animator.setDuration(Math.max(10L, (long) (300 - ((offsetPx / heightPx) * 300))));
                        animator.setInterpolator(new AccelerateInterpolator(0.5f));
                        listener = new DownAnimationListener(ringAnimator);
                    } else {
                        if (!ringAnimator.canMoveUp.invoke().booleanValue()) {
                            // no animation ran: the screen stays answerable
                            ringAnimator.isDone = false;
                            ringAnimator.semaphore.release();
                            logger.logToCrashlytics("ANIM cantUp stop " + ((String) animationLogLabel.invoke()) + " semaphore released");
                            trace.stop();
                            return;
                        }
                        logger.logEventWithValue("wta_ringanim_up", null);
                        float heightPx = ringAnimator.screenInfo.totalHeightPx;
                        animator = ValueAnimator.ofFloat(offsetPx, -heightPx);
                        // Mirrors the downward timing: offset -1000 with height 2000 gives 300 -
                        // 150 = 150 ms.
                        animator.setDuration(Math.max(10L, (long) (300 - (((-offsetPx) / heightPx) * 300))));
                        animator.setInterpolator(new AccelerateInterpolator(0.5f));
                        listener = new UpAnimationListener(ringAnimator);
                    }
                    // The direction listener is registered first, then the update listener, then
                    // LoggingAnimationListener, which returns the permit.
                    animator.addListener(listener);
                    animator.addUpdateListener(new FloatAnimationListener(ringAnimator, nfc));
                    animator.addListener(new LoggingAnimationListener(ringAnimator, animationLogLabel));
                    animator.start();
                } catch (Throwable error) {
                    WTApplication.Companion.report(error, "RingAnimator.startAnimation", false);
                    animationErrorHandler.invoke(error);
                }
            } else {
                // The refusal is logged as an exception, and the permit is returned at once.
                logger.logException(new Exception("ANIM isdone stop " + ((String) animationLogLabel.invoke())), null, false);
                semaphore.release();
            }
        }
        trace.stop();
    }

    /**
     * Places every view group for offset deltaPx, where negative means up and zero or positive
     * means down. Returns Unit, or null after reporting an error.
     */
    public final Unit updateUI(float deltaPx, boolean isNfc) {
        String message = "RingAnimator.updateUI - deltaPx:" + deltaPx;
        try {
            boolean movingUp = deltaPx < 0.0f;
            // Moving up needs canMoveUp or the NFC flag; moving down needs canMoveDown. When the
            // move is refused, the views keep their last state.
            if ((!movingUp || this.canMoveUp.invoke().booleanValue() || isNfc) && (movingUp || this.canMoveDown.invoke().booleanValue())) {
                float marginPx = 100.0f * this.screenInfo.density;
                float full = 1;
                // Example with height 2000, density 2 and deltaPx 200: sideAlpha = 1 - 1200/2000 =
                // 0.4, mainAlpha = 1 - 600/2000 = 0.7, and scale = 1 - 0.3 × 0.15 = 0.955.
                float sideAlpha = full - Math.min(1.0f, Math.max(0.0f, (Math.abs(deltaPx) * 6.0f) / this.screenInfo.totalHeightPx));
                float mainAlpha = full - Math.min(1.0f, Math.max(0.0f, (Math.abs(deltaPx) * 3.0f) / this.screenInfo.totalHeightPx));
                // Stays 1 until the drag passes twice the margin (400 px in the example); beyond
                // that it falls over a third of the height.
                float edgeFade = full - Math.min(1.0f, Math.max(0.0f, ((Math.abs(deltaPx) - (marginPx * 2.0f)) * 3.0f) / this.screenInfo.totalHeightPx));
                float scale = full - ((full - mainAlpha) * 0.15f);
                for (View view : this.scaledViews) {
                    view.setTranslationY(deltaPx);
                    view.setAlpha(mainAlpha);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                // These views follow a downward drag at full opacity and fade in place on an
                // upward one; fadingViews do the reverse.
                for (View view : this.translatedViews) {
                    view.setTranslationY(!movingUp ? deltaPx : 0.0f);
                    view.setAlpha(!movingUp ? 1.0f : sideAlpha);
                }
                for (View view : this.fadingViews) {
                    view.setTranslationY(!movingUp ? 0.0f : deltaPx);
                    view.setAlpha(!movingUp ? sideAlpha : 1.0f);
                }
                // Follow an upward drag only when isReversed is set; nfcViews below do so only
                // when it is not. Otherwise both fade in place.
                for (View view : this.slidingViews) {
                    view.setTranslationY((!movingUp || !this.isReversed) ? 0.0f : deltaPx);
                    view.setAlpha((!movingUp || !this.isReversed) ? sideAlpha : 1.0f);
                }
                for (View view : this.nfcViews) {
                    view.setTranslationY((!movingUp || this.isReversed) ? 0.0f : deltaPx);
                    view.setAlpha((!movingUp || this.isReversed) ? sideAlpha : 1.0f);
                }
                for (View view : this.lowerViews) {
                    // Start half a height plus the margin above their place and follow the drag,
                    // reaching 0 at deltaPx 1200 in the example and never going below it; they are
                    // hidden when moving up.
                    view.setTranslationY(movingUp ? 0.0f : Math.min(0.0f, (-(this.screenInfo.totalHeightPx * 0.5f)) - marginPx + deltaPx));
                    view.setAlpha(movingUp ? 0.0f : full - edgeFade);
                }
                for (View view : this.upperViews) {
                    // Mirror the lower views from below on upward drags and are hidden on downward
                    // drags.
                    view.setTranslationY(movingUp ? Math.max(0.0f, this.screenInfo.totalHeightPx * 0.5f + marginPx + deltaPx) : 0.0f);
                    view.setAlpha(movingUp ? full - edgeFade : 0.0f);
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            WTApplication.Companion.report(error, message, false);
            return null;
        }
    }

    /**
     * Screen measurements used to size the animations. totalHeightPx and usableWidthPx are derived
     * from the constructor values, so equality and hashing use only those five inputs.
     */
    public static final class ScreenInfo {
        public final int insetBottomPx;
        public final int insetTopPx;
        public final float totalHeightPx;
        public final float usableWidthPx;
        public final float displayHeightPx;
        public final float displayWidthPx;
        public final float density;

        public ScreenInfo(float displayHeightPx, float displayWidthPx, float density, int insetTopPx, int insetBottomPx) {
            this.displayHeightPx = displayHeightPx;
            this.displayWidthPx = displayWidthPx;
            this.density = density;
            this.insetTopPx = insetTopPx;
            this.insetBottomPx = insetBottomPx;
            // The insets add to the display height: 2000 + 80 + 40 gives 2120.
            this.totalHeightPx = displayHeightPx + ((float) insetTopPx) + ((float) insetBottomPx);
            this.usableWidthPx = displayWidthPx;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ScreenInfo)) {
                return false;
            }
            ScreenInfo screenInfo = (ScreenInfo) obj;
            if (this.displayHeightPx != screenInfo.displayHeightPx || this.displayWidthPx != screenInfo.displayWidthPx || this.density != screenInfo.density || this.insetTopPx != screenInfo.insetTopPx || this.insetBottomPx != screenInfo.insetBottomPx) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return ((Float.floatToIntBits(this.density) + (Float.floatToIntBits(this.displayWidthPx) + Float.floatToIntBits(this.displayHeightPx) * 31) * 31) * 31 + this.insetTopPx) * 31 + this.insetBottomPx;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("ScreenInfo(displayHeightPx=");
            builder.append(this.displayHeightPx);
            builder.append(", displayWidthPx=");
            builder.append(this.displayWidthPx);
            builder.append(", density=");
            builder.append(this.density);
            builder.append(", insetTopPx=");
            builder.append(this.insetTopPx);
            builder.append(", insetBottomPx=");
            return CommonUtils.appendToString(builder, this.insetBottomPx, ')');
        }
    }
}
