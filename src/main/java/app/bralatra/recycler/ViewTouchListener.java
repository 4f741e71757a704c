/*
 * One OnTouchListener class that serves two targets chosen by kind. For kind 0 the target is a
 * MainItemSwipeCallback, and the listener only flags swipePending on finger up or cancel,
 * returning false so that handling continues. For any other kind the target is a RingAnimator:
 * down records the start Y, the time and which half of the screen was touched; move updates the UI
 * with the drag offset; up starts an animation unless the touch was a short, small tap. Events
 * consumed by the animator's gesture detector are logged as a select_content_double event, and
 * touches are ignored while no semaphore permits remain or the animation is done.
 */
package app.bralatra.recycler;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import firebase.AnalyticsLogger;

import app.bralatra.infrastructure.WTApplication;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;

import app.dispatch2.RingAnimator;

public final class ViewTouchListener implements View.OnTouchListener {

    /**
     * Must match the target's type, because target is cast without a check.
     */
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View view2 = view;
        MotionEvent motionEvent2 = motionEvent;
        // kind 0 marks the end of a swipe gesture; any other kind drives the ring animator
        switch (this.kind) {
            case 0:

                Intrinsics.checkNotNullParameter((MainItemSwipeCallback) target, "this$0");
                // Action 3 is MotionEvent.ACTION_CANCEL and action 1 is ACTION_UP.
                if (motionEvent2.getAction() == 3 || motionEvent2.getAction() == 1) {
                    ((MainItemSwipeCallback) target).swipePending = true;
                }
                return false;
        }

        final RingAnimator ringAnimator = (RingAnimator) target;

        Unit unit = null;
        try {
            // With no permits available, the touch is consumed and ignored; Math.max keeps a
            // negative count from passing the check.
            int coerceAtLeast = Math.max(ringAnimator.semaphore.availablePermits(), 0);
            if (coerceAtLeast == 0) {
                return true;
            } else {
                // Once the animation is done, every further touch is logged as an exception and
                // consumed.
                if (ringAnimator.isDone) {
                    AnalyticsLogger.INSTANCE.logException(new Exception("Kész animációra újabb érintés."), null, false);
                    return true;
                }

                GestureDetectorCompat gestureDetector = ringAnimator.gestureDetector;

                // The detector sees every event; an event it reports as handled is logged and is
                // not treated as part of a drag.
                boolean isDoublePress = gestureDetector != null && gestureDetector.onTouchEvent(motionEvent2);

                if (isDoublePress) {

                    String buttonName = null;

                    // The view's tag text names the button; a missing or blank tag falls back to
                    // NavigationHelper.unknownLabel.
                    Object tag = view2.getTag();
                    if (tag != null) {
                        buttonName = tag.toString();
                    }

                    boolean isEmptyTag = buttonName == null || StringsKt.isBlank(buttonName);
                    if (isEmptyTag) {
                        buttonName = null;
                    }

                    if (buttonName == null) {

                        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
                        buttonName = (String) NavigationHelper.unknownLabel.getValue();

                    }

                    Intrinsics.checkNotNullParameter(buttonName, "buttonName");

                    Pair nameExtra = new Pair("item_name", buttonName);

                    Pair valueExtra = new Pair("value", null);

                    Pair labelExtra = new Pair("content_type", "optionItem");

                    Pair[] analyticsEventName = new Pair[]{nameExtra, valueExtra, labelExtra};

                    AnalyticsLogger.INSTANCE.logEventWithParams("select_content_double", analyticsEventName, false);

                } else {
                    // The start Y and time are filled in lazily when a move or up arrives without
                    // a prior down.
                    if (ringAnimator.pendingFloat == null) {
                        ringAnimator.pendingFloat = motionEvent2.getRawY();
                    }
                    float startY = ringAnimator.pendingFloat;
                    if (ringAnimator.lastTimeMillis == null) {
                        long now = System.currentTimeMillis();
                        TimeConstants timeConstants = TimeConstants.INSTANCE;
                        // Both timestamps include timeOffset, so their difference is unaffected by
                        // it.
                        ringAnimator.lastTimeMillis = now + TimeConstants.timeOffset;
                    }

                    switch (motionEvent2.getAction()) {

                        case 0: {
                            ringAnimator.pendingFloat = motionEvent2.getRawY();
                            long timeInMillis = System.currentTimeMillis();
                            TimeConstants timeConstants = TimeConstants.INSTANCE;
                            long currTimeMillis = timeInMillis + TimeConstants.timeOffset;
                            ringAnimator.lastTimeMillis = currTimeMillis;
                            // On a display 1080 px wide, touches with rawX below 540 set
                            // isReversed.
                            float halfVertWidth = ringAnimator.screenInfo.displayWidthPx / 2;
                            ringAnimator.isReversed = motionEvent2.getRawX() < halfVertWidth;
                            break;
                        }

                        case 1: {
                            long nowTimeInMillis = System.currentTimeMillis();
                            TimeConstants timeConstants = TimeConstants.INSTANCE;
                            nowTimeInMillis = nowTimeInMillis + TimeConstants.timeOffset;
                            Long lastInMillis = ringAnimator.lastTimeMillis;
                            long timeDiff = nowTimeInMillis - (lastInMillis != null ? (long) lastInMillis : System.currentTimeMillis() + TimeConstants.timeOffset);
                            float newTouchY = motionEvent2.getRawY();
                            float touchSlop = Math.abs(startY - newTouchY);

                            // A touch shorter than 200 ms that moved less than 50 px is a tap and
                            // starts no animation; 150 ms with 30 px is ignored, while 150 ms with
                            // 80 px animates.
                            if (timeDiff >= 200L || !(touchSlop < 50.0F)) {

                                // The current translation is stored so the next drag continues
                                // from where the view sits.
                                ringAnimator.pendingOffset = view2.getTranslationY();

                                float rawY = motionEvent2.getRawY();
                                // The offset is the drag distance plus the stored offset; a start
                                // of 500, an up at 620 and an offset of 40 give 160.
                                RingAnimator.startAnimation$default(ringAnimator, "touch.up", rawY - startY + ringAnimator.pendingOffset, false, false, false, 28);

                            }

                            // Cleared so the next gesture records a fresh start point and time.
                            ringAnimator.pendingFloat = null;
                            ringAnimator.lastTimeMillis = null;
                            break;
                        }

                        case 2:
                            // On move, the UI follows the finger by the same drag-plus-offset
                            // value.
                            ringAnimator.updateUI(motionEvent2.getRawY() - startY + ringAnimator.pendingOffset, false);
                            break;
                    }
                }

                unit = Unit.INSTANCE;

                // Always true here, so every handled ring event is consumed.
                return unit != null;
            }
        } catch (Throwable t) {
            // A failure is reported, and the event is still consumed by the return below.
            WTApplication.errors.reportError(t, "RingAnimator.touch", false);
        }
        return true;

    }

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
