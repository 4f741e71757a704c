/*
 * Builds and reads the intents that drive the alarm app. The static getters pull the message,
 * alarm ids and intent id back out of an incoming intent, using the same "app.bralatra.*" extra
 * keys that the nested factories write. Every factory except the NFC one stamps its intent with a
 * five-digit id. That id comes from a Random seeded with the clock plus TimeConstants.timeOffset
 * and is logged through AnalyticsEvents before building, so a log entry can be matched to the
 * value getIntentId later reads back. Pending-intent flags are chosen per SDK level, and targets
 * come from NavigationHelper's application context, not from a caller's context.
 */
package alarmscheduler.coroutines;

import app.bralatra.engine.AnalyticsEvents;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.navigation.NavDeepLinkBuilder;

import app.bralatra.infrastructure.services.foreground.MessageProcessorService;
import app.bralatra.infrastructure.services.foreground.RingingService;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;
import app.bralatra.view.activity.MainActivity;
import app.bralatra.view.activity.RingActivity;

import firebase.AnalyticsLogger;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class IntentUtils {

    /** Returns the intent's message extra, falling back to the default untitled label. */
    public static final String getMessage(Intent intent) {
        String str = null;
        String stringExtra = intent != null ? intent.getStringExtra("app.bralatra.MESSAGE") : null;
        // A null extra or one made only of whitespace is dropped here. For example, both "  " and
        // a missing extra end in the untitled label read below.
        if (!(stringExtra != null && !StringsKt.isBlank(stringExtra))) {
            stringExtra = null;
        }
        if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
            str = stringExtra;
        }
        // The label is read from NavigationHelper on each call, so a change to it shows up in
        // later results.
        if (str == null) {
            str = NavigationHelper.INSTANCE.getUntitledLabel().getValue();
        }
        return str;
    }

    /** Returns the scheduled alarm id extra, or -1 when there is no intent. */
    public static final int getScheduledAlarmId(Intent intent) {
        // getIntExtra already returns -1 when the extra is absent, so the exception below is
        // recorded only for a null intent; an intent without the extra yields -1 with nothing
        // logged.
        Integer scheduledAlarmId = intent != null ? Integer.valueOf(intent.getIntExtra("app.bralatra.SCHALARMID", -1)) : null;
        if (scheduledAlarmId == null) {
            AnalyticsLogger.INSTANCE.recordException(new Exception("NULL SCHALARMID intentextra"), false);
        }
        return scheduledAlarmId != null ? scheduledAlarmId.intValue() : -1;
    }

    /** Returns the alarm id extra, or an empty string when it is missing. */
    public static final String getAlarmId(Intent intent) {
        String stringExtra = intent != null ? intent.getStringExtra("app.bralatra.ALARMID") : null;
        // Both a null intent and an intent without the extra record an exception before falling
        // back.
        if (stringExtra == null) {
            AnalyticsLogger.INSTANCE.recordException(new Exception("NULL ALARMID intentextra"), false);
        }
        return stringExtra == null ? "" : stringExtra;
    }

    /** Returns the intent id extra, with markers for a missing intent or value. */
    public static final String getIntentId(Intent intent) {
        // The two different markers let a log reader tell a null intent apart from an intent that
        // lacks the id extra.
        if (intent == null) {
            return "nullintent";
        }
        String stringExtra = intent.getStringExtra("app.bralatra.INTENTID");
        return stringExtra == null ? "nullvalue" : stringExtra;
    }

    /** Starts the service in the foreground where the platform requires it. */
    public static final void startForegroundService(Context context, Intent serviceIntent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceIntent, "serviceIntent");
        // The event is logged on every call, before the SDK branch.
        AnalyticsLogger.INSTANCE.logEvent("wta_startforegroundsvc", "broadcastRCV");
        // From SDK 26 on, a service started from the background must be started as a foreground
        // service, so the compat call is used there and a plain startService below it.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /** Builds intents that start the {@link RingingService}. */
    public static final class RingingServiceIntentFactory {
        public static final RingingServiceIntentFactory INSTANCE = new RingingServiceIntentFactory();

        /** Bits 8, 0x10 and 0x20 of {@code defaultsMask} reset isPreview, isRescue and isAlert to false. */
        public static Intent createIntent(RingingServiceIntentFactory factory, int scheduledAlarmId, String alarmid, String message, boolean isPreview, boolean isRescue, boolean isAlert, int defaultsMask) {
            // Worked case: createPendingIntent passes 48, which is 0x10 | 0x20. Since 48 & 8 is 0,
            // isPreview passes through unchanged, while both later tests clear rescue and alert.
            if ((defaultsMask & 8) != 0) {
                isPreview = false;
            }
            boolean rescue = (defaultsMask & 0x10) != 0 ? false : isRescue;
            boolean alert = (defaultsMask & 0x20) != 0 ? false : isAlert;
            Objects.requireNonNull(factory);
            Intrinsics.checkNotNullParameter(alarmid, "alarmid");
            Intrinsics.checkNotNullParameter(message, "message");
            // Random five-digit id seeded from the corrected clock
            long currentTimeMillis = System.currentTimeMillis();
            // nextInt excludes its upper bound, so the id lies in 10000..99999 and always has five
            // digits. Two calls within the same corrected millisecond get the same seed and so the
            // same id.
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            // The logged isPreview is the value after the mask was applied, matching the ISPREVIEW
            // extra.
            AnalyticsEvents.logCreateIntent("RingingService", intentId, scheduledAlarmId, message, isPreview, alarmid, null, null, null, null);
            Intent intent = new Intent(NavigationHelper.INSTANCE.getAppContext(), RingingService.class).putExtra("app.bralatra.INTENTID", intentId)
                    .putExtra("app.bralatra.SCHALARMID", scheduledAlarmId).putExtra("app.bralatra.ALARMID", alarmid)
                    .putExtra("app.bralatra.MESSAGE", message).putExtra("app.bralatra.ISPREVIEW", isPreview)
                    .putExtra("app.bralatra.ISRESCUE", rescue).putExtra("app.bralatra.ISALERT", alert);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(WTA.appContext, R\u2026utExtra(ISALERT, isAlert)");
            return intent;
        }

        /** Builds a pending intent that starts the ringing service in preview mode. */
        public final PendingIntent createPendingIntent(int scheduledAlarmId, String alarmid, String message) {
            Intrinsics.checkNotNullParameter(alarmid, "alarmid");
            Intrinsics.checkNotNullParameter(message, "message");
            AnalyticsEvents.logCreateIntent("AlarmServicePending", "next ->", scheduledAlarmId, message, null, alarmid, null, null, null, null);
            Intent intent = createIntent(this, scheduledAlarmId, alarmid, message, true, false, false, 48);
            // A random action keeps each pending intent distinct
            intent.setAction(new StringBuilder("app.bralatra.lite.START_").append(Random.Default.nextInt()).toString());
            int sdkInt = Build.VERSION.SDK_INT;
            PendingIntent foregroundService;
            // 201326592 equals 67108864 | 0x8000000, the same bits the SDK 23+ fallback builds. So
            // from SDK 26 only the factory method changes, not the flags.
            if (sdkInt >= 26) {
                foregroundService = PendingIntent.getForegroundService(NavigationHelper.INSTANCE.getAppContext(), 0, intent, 201326592);
            } else {
                // Below SDK 23 only 0x8000000 is passed.
                foregroundService = PendingIntent.getService(NavigationHelper.INSTANCE.getAppContext(), 0, intent,
                        (sdkInt >= 23 ? 67108864 : 0) | 0x8000000);
            }
            // Throws if the platform returned no pending intent, instead of handing null to the
            // caller.
            Intrinsics.checkNotNull(foregroundService);
            return foregroundService;
        }
    }

    /** Builds the pending intent that opens the {@link RingActivity}. */
    public static final class RingActivityIntentFactory {

        /** Builds a fresh ring intent and wraps it in a pending intent. */
        public static final PendingIntent createRingPendingIntent() {
            long currentTimeMillis = System.currentTimeMillis();
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            AnalyticsEvents.logCreateIntent("RingActivity", intentId, null, null, null, null, null, null, null, null);
            // Request code 0 and no action are used. Pending-intent matching ignores extras, so
            // repeated calls resolve to the same pending intent whatever id they carry. 134217728
            // is the same 0x8000000 bit used for the service.
            PendingIntent pendingIntent = PendingIntent.getActivity(NavigationHelper.INSTANCE.getAppContext(), 0,
                    new Intent(NavigationHelper.INSTANCE.getAppContext(), RingActivity.class)
                            .putExtra("app.bralatra.INTENTID", intentId),
                    (Build.VERSION.SDK_INT >= 23 ? 67108864 : 0) | 134217728);
            Intrinsics.checkNotNull(pendingIntent);
            return pendingIntent;
        }
    }

    /** Builds pending intents that open screens of the main activity. */
    public static final class ScreenIntentFactory {
        public static final ScreenIntentFactory INSTANCE = new ScreenIntentFactory();

        /** Deep link to the alarm editor. */
        public static final PendingIntent createEditAlarmPendingIntent(String alarmid, Integer scheduledAlarmId) {
            Intrinsics.checkNotNullParameter(alarmid, "alarmid");
            long currentTimeMillis = System.currentTimeMillis();
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            AnalyticsEvents.logCreateIntent("editAlarmFragment", intentId, scheduledAlarmId, null, null, alarmid, null, null, null, null);
            // The deep link targets a destination in nav_graph, and MainActivity receives the
            // result through the navigation library.
            NavDeepLinkBuilder builder = new NavDeepLinkBuilder(NavigationHelper.INSTANCE.getAppContext());
            builder.setGraph(R.navigation.nav_graph);
            builder.setDestination(R.id.editAlarmFragment);
            // scheduledAlarmId may be null; bundleOf stores the null value under its key instead
            // of omitting it.
            builder.setArguments(BundleKt.bundleOf(new Pair<>("app.bralatra.INTENTID", intentId), new Pair<>("app.bralatra.ALARMID", alarmid),
                    new Pair<>("app.bralatra.SCHALARMID", scheduledAlarmId)));
            return builder.createPendingIntent();
        }

        /** Deep link to the history list. */
        public static final PendingIntent createHistoryPendingIntent() {
            long currentTimeMillis = System.currentTimeMillis();
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            AnalyticsEvents.logCreateIntent("historyListFragment", intentId, null, null, null, null, null, null, null, null);
            NavDeepLinkBuilder builder = new NavDeepLinkBuilder(NavigationHelper.INSTANCE.getAppContext());
            builder.setGraph(R.navigation.nav_graph);
            builder.setDestination(R.id.historyListFragment);
            // Only the intent id is passed; the history destination gets no alarm arguments.
            builder.setArguments(BundleKt.bundleOf(new Pair<>("app.bralatra.INTENTID", intentId)));
            return builder.createPendingIntent();
        }

        /** Opens the main activity, optionally as a fresh task. */
        public static final PendingIntent createMainPendingIntent(boolean newTask) {
            long currentTimeMillis = System.currentTimeMillis();
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            AnalyticsEvents.logCreateIntent("MainActivity", intentId, null, null, null, null, null, null, null, null);
            NavigationHelper helper = NavigationHelper.INSTANCE;
            Context context = helper.getAppContext();
            Intent intent = new Intent(helper.getAppContext(), MainActivity.class).putExtra("app.bralatra.INTENTID", intentId);
            // setFlags replaces any flags with the full set 335577088. Without newTask the intent
            // carries no activity flags at all.
            if (newTask) {
                intent.setFlags(335577088);
            }
            // Unlike the ring activity, no 0x8000000 bit is added here; only 67108864 is passed,
            // and only from SDK 23.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent,
                    Build.VERSION.SDK_INT >= 23 ? 67108864 : 0);
            Intrinsics.checkNotNull(activity);
            return activity;
        }
    }

    /** Builds the intent that starts the {@link MessageProcessorService}. */
    public static final class MessageProcessorIntentFactory {
        /**
         * Returns a plain Intent rather than a pending one; starting the service is left to the
         * caller.
         */
        public static final Intent createIntent() {
            long currentTimeMillis = System.currentTimeMillis();
            String intentId = String.valueOf(RandomKt.Random(currentTimeMillis + TimeConstants.timeOffset).nextInt(10000, 100000));
            AnalyticsEvents.logCreateIntent("MessageProcessorService", intentId, null, null, null, null, null, null, null, null);
            Intent intent = new Intent(NavigationHelper.INSTANCE.getAppContext(), MessageProcessorService.class)
                    .putExtra("app.bralatra.INTENTID", intentId);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(WTA.appContext, M\u2026  .putExtra(INTENTID, id)");
            return intent;
        }
    }

    /** Builds the pending intent that brings the given activity back on an NFC tag. */
    public static final class NfcIntentFactory {
        public static final PendingIntent createNfcPendingIntent(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // No id extra is attached, so "-" is logged in its place, with the activity's local
            // class name in the target label.
            AnalyticsEvents.logCreateIntent("nfc-" + activity.getLocalClassName(), "-", null, null, null, null, null, null, null, null);
            // Request code 100 and the activity's own class make the tag deliver back to the same
            // activity, with 536870912 added to whatever flags the intent has. 33554432 is passed
            // only from SDK 31, otherwise 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 100,
                    new Intent(activity, activity.getClass()).addFlags(536870912),
                    Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
            Intrinsics.checkNotNull(pendingIntent);
            return pendingIntent;
        }
    }
}
