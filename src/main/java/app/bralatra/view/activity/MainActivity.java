/*
 * Hosts the main navigation screen. It inflates activity_main with a MainViewModel, launches the
 * startup background jobs on each start, and passes deep-link intents to the navigation
 * controller. Intents from onNewIntent wait in pendingIntent. handleDeepLinkIfNeeded applies them
 * only while isResumed2 is true, which onResume sets and onPause clears. lastDeepLink keeps one
 * link from being handled twice within a single resumed period. The feedback banner is wired once,
 * on the first resume, using views looked up through findCachedView.
 */
package app.bralatra.view.activity;

import firebase.AnalyticsLogger;

import app.bralatra.connection.ConnectionMonitor;
import app.bralatra.connection.RemoteConfig;

import app.bralatra.engine.AppServiceController;
import app.bralatra.engine.ConfigObserverReference;
import app.bralatra.engine.ConnectionChangesSubscriber;
import app.bralatra.engine.PreferenceHelper;
import app.bralatra.engine.ProfileExistenceReference;
import app.bralatra.engine.RescheduleAllAlarmsReference;
import app.bralatra.engine.ServerTimeOffsetSubscriber;
import app.bralatra.engine.StartupCheckReference;
import app.bralatra.engine.ToneAccessCheckReference;
import app.bralatra.engine.ToneHelper;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;

import app.bralatra.navigation.NavigationHelper;
import alarmscheduler.coroutines.NotificationChannels;
import profile.ProfileRepositoryOwn;

import app.dispatch2.BaseActivity;
import app.dispatch2.CollapsedFeedbackDialogListener;
import app.dispatch2.ExtendedFeedbackDialogListener;
import app.dispatch2.HideFeedbackClickListener;
import app.dispatch2.TaskDispatcher;

import activity.MainViewModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;


import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;

import java.util.LinkedHashMap;



public final class MainActivity extends BaseActivity<MainViewModel> {
    /**
     * Reset to null at the end of each onResume, so it only blocks repeats that arrive while the
     * activity stays resumed.
     */
    public Uri lastDeepLink;
    public Intent pendingIntent;
    public boolean isResumed2 = false;
    /**
     * Set before any view lookup, so setup runs at most once per instance, even when it returns
     * early on a missing view.
     */
    public boolean feedbackInitialized = false;

    /**
     * Acts only while resumed with a pending intent. Returns null when an error was reported,
     * otherwise Unit.
     */
    public final Unit handleDeepLinkIfNeeded() {
        Unit result = null;
        try {
            if (this.isResumed2 && this.pendingIntent != null) {
                int matched = 0;
                Intent deepLinkIntent = pendingIntent;
                // Cleared before any check, so an intent without data, with a repeated link, or
                // with a link the graph lacks is dropped rather than retried on the next resume.
                pendingIntent = null;

                final Uri deepLink = deepLinkIntent.getData();
                // Example: handling link A sets lastDeepLink to A. Another intent carrying A while
                // still resumed is skipped. After a pause and resume, lastDeepLink is null and A
                // is accepted again.
                if (deepLink != null && !Intrinsics.areEqual(lastDeepLink, deepLink)) {
                    if (NavigationHelper.INSTANCE.getNavController().getGraph().hasDeepLink(deepLink)) {
                        matched = 1;
                    }
                    if (matched != 0) {
                        // Recorded before the hand-off, so a link whose handling throws still
                        // counts as seen.
                        lastDeepLink = deepLink;
                        NavigationHelper.INSTANCE.getNavController().handleDeepLink(deepLinkIntent);
                    }
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            WTApplication.reportError(e, "MainActivity.handleDeepLinkIfNeeded", false);
        }
        return result;
    }

    public final void setupFeedbackView() {
        if (feedbackInitialized) return;
        feedbackInitialized = true;
        RelativeLayout activityMainRoot = (RelativeLayout) findCachedView(R.id.activity_main_root);
        // The root and both panels are required. If one is missing, the method returns with the
        // flag already set and the banner stays unwired for this instance.
        if (activityMainRoot == null) return;
        View activityMainFeedbackCollapsed = findCachedView(R.id.activity_main_feedback_collapsed);
        if (activityMainFeedbackCollapsed == null) return;
        View activityMainFeedbackExtended = findCachedView(R.id.activity_main_feedback_extended);
        if (activityMainFeedbackExtended == null) return;

        PreferenceHelper preferenceHelper = PreferenceHelper.INSTANCE;
        // Defaults to false, so with nothing stored the extended panel is shown and the collapsed
        // one is gone.
        boolean isFeedbackCollapsed = PreferenceHelper.EncryptedPrefs.INSTANCE.get("isFeedbackCollapsed", Boolean.FALSE).booleanValue();
        activityMainFeedbackCollapsed.setVisibility(isFeedbackCollapsed ? 0 : 8);
        activityMainFeedbackExtended.setVisibility(isFeedbackCollapsed ? 8 : 0);

        ViewCompat.setOnApplyWindowInsetsListener(activityMainRoot, new TaskDispatcher(activityMainFeedbackCollapsed, activityMainFeedbackExtended, 0));

        // These click targets are optional: a missing one just gets no listener, unlike the three
        // views checked above.
        final View iActivityMainFeedbackExtended = findCachedView(R.id.betafeedback_root_extended);
        if (iActivityMainFeedbackExtended != null) {
            iActivityMainFeedbackExtended.setOnClickListener(ExtendedFeedbackDialogListener.INSTANCE);
        }

        final View iActivityMainFeedbackCollapsed = findCachedView(R.id.betafeedback_root_collapsed);
        if (iActivityMainFeedbackCollapsed != null) {
            iActivityMainFeedbackCollapsed.setOnClickListener(CollapsedFeedbackDialogListener.INSTANCE);
        }

        final View closeBtn = (AppCompatImageView) this.findCachedView(R.id.betafeedback_closeicon);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new HideFeedbackClickListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The trace spans super.onCreate, inflation and view-model creation; ViewModelProvider
        // keeps the same MainViewModel across configuration changes.
        final Trace trace = PerformanceTracer.startTrace("MainActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setViewModel(new ViewModelProvider(this).get(MainViewModel.class));
        trace.stop();
    }

    /**
     * Runs on every start, not only the first. Each task is launched as a named background job. A throw
     * skips all later tasks, but the closing log and trace stop still run.
     */
    @Override
    public final void onStart() {
        super.onStart();

        final Trace trace = PerformanceTracer.startTrace("AppSVC.handleStarting");
        AnalyticsLogger.INSTANCE.logEventWithValue("wta_appsvc_handleStarting", null);
        AnalyticsLogger.INSTANCE.logToCrashlytics("Start AppSVC.handleStarting...");

        try {
            // Channels are created on this thread before any job is launched, so every job starts
            // with them in place.
            NotificationChannels.createNotificationChannels();

            RescheduleAllAlarmsReference referenceRes = new RescheduleAllAlarmsReference();
            CoroutineUtils.launchNamed(referenceRes, "reschedAll");

            // Reading INSTANCE initializes ConnectionMonitor on this thread, if nothing has yet,
            // before the subscriber jobs launch; RemoteConfig and ToneHelper are touched the same
            // way below.
            ConnectionMonitor connectionMonitor = ConnectionMonitor.INSTANCE;

            ConnectionChangesSubscriber connChangeSubscriber = new ConnectionChangesSubscriber();
            CoroutineUtils.launchNamed(connChangeSubscriber, "sbsConnChngs");

            ServerTimeOffsetSubscriber offsetChangeSubscriber = new ServerTimeOffsetSubscriber();
            CoroutineUtils.launchNamed(offsetChangeSubscriber, "sbsOffstChngs");

            RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
            ConfigObserverReference referenceObsCfg = new ConfigObserverReference();
            CoroutineUtils.launchNamed(referenceObsCfg, "obsCfg");

            // Runs inline rather than as a job, so a throw here stops the profile, database and
            // tone checks from launching.
            AnalyticsLogger.INSTANCE.setAnalyticsKeys();

            ProfileExistenceReference referenceProf = new ProfileExistenceReference(ProfileRepositoryOwn.Companion);
            CoroutineUtils.launchNamed(referenceProf, "chkMyProf");

            StartupCheckReference referenceChk = new StartupCheckReference();
            CoroutineUtils.launchNamed(referenceChk, "dbConChk");

            ToneHelper toneHelper = ToneHelper.INSTANCE;
            ToneAccessCheckReference referenceTone = new ToneAccessCheckReference();
            CoroutineUtils.launchNamed(referenceTone, "chkTone");
        } catch (Throwable e) {
            WTApplication.reportError(e, "AppSVC.handleStarting", false);
        }
        AnalyticsLogger.INSTANCE.logToCrashlytics("...end AppSVC.handleStarting.");
        trace.stop();
    }

    public LinkedHashMap viewCache = new LinkedHashMap();

    public MainActivity() {
        super("MainActivity");
    }

    public final View findCachedView(int id) {
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            // Misses are not stored, so an id absent from the layout is searched again on every
            // call.
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch event, down, move and up alike, before any view sees it, so the
        // keyboard closes whatever is touched.
        NavigationHelper.INSTANCE.hideKeyboard(null, false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent normally arrives before onResume, so isResumed2 is usually false here and
        // the link waits for onResume.
        pendingIntent = intent;
        handleDeepLinkIfNeeded();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed2 = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set before the call, or the pending intent would be skipped.
        isResumed2 = true;
        handleDeepLinkIfNeeded();

        lastDeepLink = null;
        AppServiceController.handleUserLoggedInToFirebase(true);
        // Called on every resume; feedbackInitialized makes only the first call do any work.
        setupFeedbackView();
    }
}
