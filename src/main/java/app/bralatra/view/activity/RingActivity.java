/*
 * Shows the full-screen ring screen over the lock screen and drives its swipe animations. onCreate
 * applies the window flags, binds activity_ring to a RingViewModel, and asks the model to unlock
 * when the keyguard is not secure. It then builds a RingAnimator from the layout's views and from
 * callbacks that read and act on the model. The model's NFC, auto-snooze and unlock callbacks
 * start the animator's "nfc", "snooze" and "reset" animations. Four pairs of arrows loop until
 * onDestroy cancels them and detaches the animator's touch listeners. Brightness is forced to full
 * while resumed and released on pause.
 */
package app.bralatra.view.activity;

import firebase.AnalyticsLogger;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;

import app.bralatra.databinding.AbstractScreenBinding;

import app.ui.settings.AlarmSettingsPersonalViewModel;

import app.dispatch2.BaseActivity;
import app.dispatch2.RingAnimator;
import app.dispatch2.TaskDispatcher;

import activity.RingViewModel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RingActivity extends BaseActivity<RingViewModel> {
    /**
     * Built in onCreate; stays null if animator setup throws, and is cleared in onDestroy.
     */
    public RingAnimator ringController;
    /**
     * Weak, and set in each constructor to the newest instance, so holding it does not keep a
     * finished activity in memory.
     */
    public static WeakReference<RingActivity> activityRef;
    public static final Companion Companion = new Companion();
    public LinkedHashMap viewCache;
    /**
     * Every AnimatorSet started by animateArrows; the sets repeat forever, so onDestroy must
     * cancel them.
     */
    private final ArrayList<AnimatorSet> arrowAnimators = new ArrayList<AnimatorSet>();

    /**
     * Never returns null: a failure is reported and replaced by ScreenInfo(0, 0, 1, 0, 0), zero
     * size at density 1.
     */
    public final RingAnimator.ScreenInfo createScreenInfo(Insets insets) {
        RingAnimator.ScreenInfo screenInfo = null;
        try {
            final DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                Integer top = insets != null ? insets.top : null;
                Integer bottom = insets != null ? insets.bottom : null;

                // Arguments are height, width, density, top inset and bottom inset. Example: a
                // 1080 by 2340 screen at density 2.75 with insets top 66 and bottom 0 yields
                // (2340, 1080, 2.75, 66, 0). Null insets give 0 for both insets.
                screenInfo = new RingAnimator.ScreenInfo(displayMetrics.heightPixels,
                        displayMetrics.widthPixels, displayMetrics.density,
                        top != null ? top : 0,
                        bottom != null ? bottom : 0);
            } else throw new IllegalStateException("NULL displayMetrics".toString());

        } catch (Throwable e) {
            WTApplication.Companion.reportError(e, "RA.createScreenInfo", false);
        }
        return screenInfo != null ? screenInfo : new RingAnimator.ScreenInfo(0, 0, 1, 0, 0);
    }

    /**
     * When already set, onCreate hands it to the animator instead of measuring again without
     * insets.
     */
    public RingAnimator.ScreenInfo cachedScreenInfo;

    /**
     * Returns Unit on success and null when an error was reported. Called from onCreate,
     * onAttachedToWindow and each regained focus, so hidden bars and lock-screen flags are
     * restored whenever the window comes back.
     */
    public final Unit setWindowFlags() {
        Unit result;
        try {
            // The app now draws behind the system bars and handles insets itself, through the
            // listener installed in onCreate.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            final Window window = getWindow();

            // The compat controller picks its implementation by API level.
            final WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, getWindow().getDecorView());
            windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());

            // turn screen on, show when locked, fullscreen, keep screen on
            getWindow().addFlags(2622592);
            // setShowWhenLocked and setTurnScreenOn exist only from API 27; older versions rely on
            // the window flags added just above.
            if (Build.VERSION.SDK_INT >= 27) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            WTApplication.Companion.reportError(e, "RA.setWindowFlags", false);
            result = null;
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final Trace trace = PerformanceTracer.startTrace("RingActivity.onCreate");
        super.onCreate(savedInstanceState);
        SplashScreen.installSplashScreen(this);

        // The model must be set before binding, because requireViewModel is handed to the binding
        // below.
        this.setViewModel(new ViewModelProvider(this).get(RingViewModel.class));

        setWindowFlags();

        final ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_ring);
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(this, R.layout.activity_ring)");
        final AbstractScreenBinding screenBinding = (AbstractScreenBinding) binding;
        screenBinding.setViewModel(requireViewModel());
        screenBinding.setLifecycleOwner(this);

        final RingViewModel vm = this.getViewModel();
        if (vm != null) {
            final Trace trace2 = PerformanceTracer.startTrace("RVM.unlockIfKeyguardIsNotSecure");
            try {
                AnalyticsLogger.INSTANCE.logToCrashlytics("RingVM - unlockIfKeyguardIsNotSecure " + vm.logId());

                // An unlock is requested only when a keyguard manager exists and reports no secure
                // lock; a secure keyguard or a null manager leaves the lock screen as it is.
                final KeyguardManager kgm = vm.keyguardManager;
                if (kgm != null && !kgm.isKeyguardSecure()) {
                    AnalyticsLogger.INSTANCE.logToCrashlytics("RingVM - Keyguard is secure. " + vm.logId());
                    vm.requestUnlockDevice();
                }
            } catch (Throwable e) {
                WTApplication.Companion.reportError(e, "RVM.unlockIfKeyguardIsNotSecure", false);
            }
            trace2.stop();
        }

        final ConstraintLayout mainContainer = (ConstraintLayout) this.findCachedView(R.id.ring_root_container);
        // The container's original top and bottom padding, read before any insets are applied, go
        // to the insets listener together with this activity.
        Pair<Integer, Integer> paddingTrbl = new Pair<>(mainContainer.getPaddingTop(), mainContainer.getPaddingBottom());

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new TaskDispatcher(this, paddingTrbl, 1));
        try {
            // animation init
            final Function0<Boolean> canDismissCheck = new Function0<Boolean>() {
                @Override
                public final Boolean invoke() {
                    final RingViewModel vm = RingActivity.this.getViewModel();
                    return vm != null && vm.canDismiss != null && vm.canDismiss.get();
                }
            };
            final Function0<Boolean> snoozeVisibleCheck = new Function0<Boolean>() {
                @Override
                public final Boolean invoke() {
                    final RingViewModel vm = RingActivity.this.getViewModel();
                    return vm != null && vm.canSnooze != null && vm.canSnooze.get();
                }
            };
            final Function1<Boolean, Unit> swipeUpHandler = new Function1<Boolean, Unit>() {
                @Override
                public final Unit invoke(Boolean obj) {
                    boolean isActiveLeft = obj;
                    RingViewModel vm = RingActivity.this.getViewModel();
                    if (vm != null) {
                        final Trace trace = PerformanceTracer.startTrace("RVM.onSwipeUp");
                        try {
                            // Example: on a split screen with the left side active, direction is
                            // "left", analytics gets "left" and consume gets "onswipeup.left";
                            // without a split, it is "all".
                            String direction = !vm.isSplit() ? "all" : isActiveLeft ? "left" : "right";
                            AnalyticsLogger.INSTANCE.logEventWithValue("wta_ringvm_swipeup", direction);
                            AnalyticsLogger.INSTANCE.logToCrashlytics("RingVM - swipe up " + vm.logId());

                            // Unlocking takes precedence: while getUnlockFirst is true, a swipe
                            // only asks for an unlock and never dismisses, even when dismissible.
                            if (vm.getUnlockFirst()) {
                                vm.requestUnlockDevice();
                            } else if (vm.getDismissible() || vm.showInfos.get()) {
                                vm.consume("onswipeup." + direction, vm.dismissResult(isActiveLeft));
                            }
                        } catch (Throwable e) {
                            WTApplication.Companion.reportError(e, "RVM.onSwipeUp", false);
                        }
                        trace.stop();
                    }
                    return Unit.INSTANCE;
                }
            };
            final Function0<Unit> swipeDownHandleNormal = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    RingViewModel vm = RingActivity.this.getViewModel();
                    if (vm != null) {
                        vm.onSwipeDown(false);
                    }
                    return Unit.INSTANCE;
                }
            };
            final Function0<Unit> swipeDownHandleAlt = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    RingViewModel vm = RingActivity.this.getViewModel();
                    if (vm != null) {
                        vm.onSwipeDown(true);
                    }
                    return Unit.INSTANCE;
                }
            };
            final Function0<Unit> updateUiHandler = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    RingViewModel vm = RingActivity.this.getViewModel();
                    if (vm != null) {
                        vm.updateUI();
                    }
                    return Unit.INSTANCE;
                }
            };
            // A cached ScreenInfo is used when present; otherwise the screen is measured with no
            // insets, so its top and bottom are 0 here.
            RingAnimator ringAnimator = new RingAnimator(this.cachedScreenInfo != null ? this.cachedScreenInfo : this.createScreenInfo(null),
                    Collections.singletonList((ConstraintLayout) this.findCachedView(R.id.ring_root_container)),
                    Collections.singletonList((LinearLayout) this.findCachedView(R.id.ring_container_main)),
                    Collections.singletonList((ConstraintLayout) this.findCachedView(R.id.ring_arrow_top_container)),
                    Arrays.asList(new ConstraintLayout[]{(ConstraintLayout) this.findCachedView(R.id.ring_arrow_bottom_container),
                            (ConstraintLayout) this.findCachedView(R.id.ring_nfc_container)}),
                    Collections.singletonList((ConstraintLayout) this.findCachedView(R.id.ring_arrow_bottom_left_container)),
                    Collections.singletonList((ConstraintLayout) this.findCachedView(R.id.ring_arrow_bottom_right_container)),
                    Collections.singletonList((AppCompatImageView) this.findCachedView(R.id.ring_sign_top)),
                    Collections.singletonList((AppCompatImageView) this.findCachedView(R.id.ring_sign_bottom)),
                    canDismissCheck, snoozeVisibleCheck, swipeUpHandler, swipeDownHandleNormal, swipeDownHandleAlt, updateUiHandler);

            // connect view model actions to the animator
            RingViewModel vm2 = this.getViewModel();
            if (vm2 != null) {
                // Each reference wraps this animator as a no-argument callback; a null model just
                // leaves that callback unset.
                vm2.setOnValidNfc(new NfcReadRef(ringAnimator));
            }

            RingViewModel vm3 = this.getViewModel();
            if (vm3 != null) {
                vm3.setOnAutoSnooze(new SnoozeRef(ringAnimator));
            }

            RingViewModel vm4 = this.getViewModel();
            if (vm4 != null) {
                vm4.setOnUnlocked(new ResetRef(ringAnimator));
            }
            // Assigned only after the animator and all three callbacks are in place, so a throw
            // before this leaves ringController null and onDestroy skips the touch-listener
            // cleanup.
            this.ringController = ringAnimator;
            this.startArrowAnimations();
        } catch (Throwable e) {
            // Any failure in animator setup is reported once here; the onCreate trace below is
            // still stopped.
            WTApplication.Companion.reportError(e, "RingActivity.animatorInit", false);
        }
        trace.stop();
    }

    @Override
    public final void onDestroy() {
        AlarmSettingsPersonalViewModel.testAlarmSettings = null;
        // The insets listener was given this activity, so it is detached before destruction.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);

        RingAnimator animator = this.ringController;
        if (animator != null) {
            // Dropping the gesture detector and every touch listener stops the views from calling
            // into the animator after destruction.
            animator.gestureDetector = null;
            final Iterator<View> iterator = animator.touchViews.iterator();
            while (iterator.hasNext()) {
                final View touchView = iterator.next();
                touchView.setOnTouchListener(null);
            }
        }
        this.ringController = null;
        // The sets repeat forever on this activity's views, so each is cancelled before the list
        // is cleared.
        for (AnimatorSet arrowAnimator : this.arrowAnimators) {
            arrowAnimator.cancel();
        }
        this.arrowAnimators.clear();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        RingViewModel vm = this.getViewModel();
        if (vm != null) {
            final Trace trace = PerformanceTracer.startTrace("RVM.onActivityResume");
            // The UI is refreshed on every resume, not only the first.
            vm.updateUI();
            trace.stop();
        }
        // 1 is full brightness in WindowManager.LayoutParams.
        setScreenBrightness(1);
    }

    public RingActivity() {
        super("RingActivity");
        viewCache = new LinkedHashMap();
        activityRef = new WeakReference<>(this);
    }

    /**
     * Only found views are cached; an id absent from the layout is searched again on each call.
     */
    public final View findCachedView(int id) {
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Returns the attributes it changed, or null when the window or its attributes are missing;
     * after an exception it still returns the attributes if they were read.
     */
    public final WindowManager.LayoutParams setScreenBrightness(float value) {
        WindowManager.LayoutParams lp = null;
        try {
            final Window window = this.getWindow();
            if (window != null && (lp = window.getAttributes()) != null) {
                lp.screenBrightness = value;

                Window window2 = this.getWindow();
                if (window2 != null) {
                    window2.setAttributes(lp);
                }
            }
        } catch (Throwable e) {
            WTApplication.Companion.reportError(e, "setBrightness", false);
        }
        return lp;
    }

    /**
     * Requires at least one target: the stagger is 2000 divided by the count, so a call with no
     * targets throws ArithmeticException.
     */
    public final void animateArrows(boolean reverse, View... targets) {
        DisplayMetrics dm = this.getBaseContext().getResources().getDisplayMetrics();
        float density = dm != null ? dm.density : 1.0F;
        // Example: density 2 and reverse false give distance -16, so each arrow moves from -16 px
        // to 16 px; reverse true gives 16 to -16.
        float distance = density * 8f * (!reverse ? -1 : 1);

        float startY = distance;
        float endY = -distance;

        // Staggered start delays
        long staggerDelay = (long) 2000 / targets.length;

        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> allAnimarors = new ArrayList<Animator>();
        for (View target : targets) {
            ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", startY, endY);

            // A start delay applies only before the first cycle, so the offset between arrows
            // persists across repeats.
            translateY.setStartDelay(ArraysKt.indexOf(targets, target) * staggerDelay);
            // -1 is ValueAnimator.INFINITE: the movement loops until cancelled in onDestroy.
            translateY.setRepeatCount(-1);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 0f);

            alpha.setStartDelay(ArraysKt.indexOf(targets, target) * staggerDelay);
            alpha.setRepeatCount(-1);

            allAnimarors.addAll(Arrays.asList(translateY, alpha));
        }

        animatorSet.playTogether(allAnimarors);
        // AnimatorSet.setDuration overrides every child's duration, so each movement and fade
        // lasts 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.start();
        this.arrowAnimators.add(animatorSet);
    }

    /**
     * Four sets are started. The top pair uses reverse false, and the bottom, bottom-left and
     * bottom-right pairs use reverse true, so the top arrows travel the opposite way from the
     * rest.
     */
    public final void startArrowAnimations() {
        animateArrows(false, (AppCompatImageView) this.findCachedView(R.id.ring_arrow_top_1), (AppCompatImageView) this.findCachedView(R.id.ring_arrow_top_2));
        animateArrows(true, (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_1), (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_2));
        animateArrows(true, (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_left_1), (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_left_2));
        animateArrows(true, (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_right_1), (AppCompatImageView) this.findCachedView(R.id.ring_arrow_bottom_right_2));
    }

    @Override
    public final void onAttachedToWindow() {
        setWindowFlags();
        super.onAttachedToWindow();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A negative value hands brightness back to the user's setting once the screen is no
        // longer in front.
        setScreenBrightness(-1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsLogger.INSTANCE.setAnalyticsKeys();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gained focus reapplies the flags; losing focus changes nothing.
        if (hasFocus) {
            setWindowFlags();
        }
    }

    public static final class Companion {}
}
