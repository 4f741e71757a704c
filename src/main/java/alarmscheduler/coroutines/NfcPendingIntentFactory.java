package alarmscheduler.coroutines;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import app.bralatra.engine.AnalyticsEvents;

import kotlin.jvm.internal.Intrinsics;

/** Builds the pending intent that brings the given activity back on an NFC tag. */
public final class NfcPendingIntentFactory {
    public static final NfcPendingIntentFactory INSTANCE = new NfcPendingIntentFactory();

    public final PendingIntent createNfcPendingIntent(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AnalyticsEvents.logCreateIntent("nfc-" + activity.getLocalClassName(), "-", null, null, null, null, null, null, null, null);
        // FLAG_ACTIVITY_SINGLE_TOP (536870912) delivers the tag to the running activity
        // instead of stacking a new copy. From API 31 mutability must be stated, and
        // FLAG_MUTABLE (33554432) lets the system fill in the tag extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 100,
                new Intent(activity, activity.getClass()).addFlags(536870912),
                Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
        Intrinsics.checkNotNull(pendingIntent);
        return pendingIntent;
    }
}
