/*
 * Registers the app's notification channels and builds the notifications posted to them.
 * createNotificationChannels registers eleven channels in one batch, timed by a performance trace.
 * Each nested builder targets one of those channel ids, logs its title and text through
 * AnalyticsEvents, then builds with NotificationCompat. All text is read from resources through
 * NavigationHelper's application context. On SDK 26 and later, a notification posted to a channel
 * that does not exist yet is not shown, so registration has to run before any builder's output is
 * posted.
 */
package alarmscheduler.coroutines;

import app.bralatra.engine.AnalyticsEvents;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.datetime.DateLabelFormatter;

import db.PerformanceTracer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class NotificationChannels {

    /**
     * Every lookup goes through the formatting overload, so the resource text is formatted even
     * when no arguments are given.
     */
    private static String string(int id, Object... args) {
        return NavigationHelper.INSTANCE.getAppContext().getString(id, args);
    }

    /**
     * Only id, importance and name are set; every other channel property keeps the builder's
     * default.
     */
    private static NotificationChannelCompat channel(String id, int importance, int nameRes) {
        return new NotificationChannelCompat.Builder(id, importance).setName(string(nameRes)).build();
    }

    /** Registers all notification channels. */
    public static final void createNotificationChannels() {
        Trace trace = PerformanceTracer.start("NotiFact.checkChannels");
        Context context = NavigationHelper.INSTANCE.getAppContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The array size must match the eleven entries filled below; adding a channel means
        // raising it too.
        NotificationChannelCompat[] array = new NotificationChannelCompat[11];
        array[0] = channel("CHANNEL_ALARM", 4, R.string.notif_channel_alarm);
        array[1] = channel("CHANNEL_PREVIEW", 3, R.string.notif_channel_preview);
        array[2] = channel("CHANNEL_RESCUEPREVIEW", 3, R.string.notif_channel_rescue);
        array[3] = channel("CHANNEL_NOTIFICATION", 4, R.string.notif_channel_notification);
        array[4] = channel("CHANNEL_NOTIFICATION_MAINTENANCE", 1, R.string.notif_channel_notifmaintenance);
        array[5] = channel("CHANNEL_RESCHEDULE", 4, R.string.notif_channel_rescheduler);
        array[6] = channel("CHANNEL_MISSED", 3, R.string.notif_channel_missed);
        array[7] = channel("CHANNEL_ID_MESSAGE_PROCESSOR", 1, R.string.notif_channel_messageprocessor);
        array[8] = channel("CHANNEL_ID_MESSAGE_ALARM_CHANGED", 4, R.string.notif_channel_alarmchanged);
        array[9] = channel("CHANNEL_ID_MESSAGE_MBSHIP_CHANGED", 3, R.string.notif_channel_mbshipchanged);
        array[10] = channel("CHANNEL_ISSUES", 4, R.string.notif_channel_issues);
        // Re-running with the same ids updates existing channels only as far as the platform
        // allows. A changed importance number here does not alter a channel already created on a
        // device.
        notificationManager.createNotificationChannelsCompat(Arrays.asList(array));
        // The trace is stopped only after the batch call returns, so its timing covers the whole
        // registration.
        trace.stop();
    }

    /** Builds the "issue detected" notification. */
    public static final class IssueNotification {
        /** Builds the "issue" alert notification. */
        public static final Notification buildIssueNotification(String issuePackageName, boolean isSpotifyIssue, PendingIntent activityIntent) {
            String string = string(R.string.notif_title_issue);
            // The flag picks which message resource is used, and issuePackageName is inserted as
            // its format argument.
            String string2 = string(!isSpotifyIssue ? R.string.notif_msg_issue : R.string.notif_msg_issuespotify, issuePackageName);
            AnalyticsEvents.logCreateNotification("CHANNEL_ISSUES", string, string2, null);
            // The channel id must equal the one registered in array[10], or the notification has
            // no channel to land in.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_ISSUES");
            builder.setContentTitle(string);
            builder.setContentText(string2);
            builder.setSmallIcon(R.drawable.ic_notification_error);
            builder.setContentIntent(activityIntent);
            builder.setPriority(1);
            builder.setCategory("err");
            Notification notificationOnBuild = builder.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }

    /** Builds the upcoming-alarm preview notification with a play action. */
    public static final class PreviewNotification {
        /** Builds the preview notification; a future occurrence is shown as a running chronometer. */
        public static final Notification buildPreviewNotification(String alarmTitle, PendingIntent contentIntent, PendingIntent reringIntent, Long occurrenceEpoch) {
            Intrinsics.checkNotNullParameter(alarmTitle, "alarmTitle");
            String string = string(R.string.notif_title_preview);
            // When occurrenceEpoch is null the text is just alarmTitle. Otherwise it is the prefix
            // resource formatted with the occurrence time, followed by the title.
            String str = (occurrenceEpoch != null ? string(R.string.notif_previewoccprefix, DateLabelFormatter.INSTANCE.formatTimeFromMillis(occurrenceEpoch.longValue())) : "") + alarmTitle;
            AnalyticsEvents.logCreateNotification("CHANNEL_PREVIEW", string, str, occurrenceEpoch);
            NotificationCompat.Builder category = new NotificationCompat.Builder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_PREVIEW");
            category.setContentTitle(string);
            category.setContentText(str);
            category.setContentIntent(contentIntent);
            category.setSmallIcon(R.drawable.ic_notification_logo);
            category.setPriority(0);
            category.setCategory("reminder");
            // Silent plus only-alert-once means posting an update for the same preview never makes
            // a sound.
            category.setSilent(true);
            category.setOnlyAlertOnce(true);
            String actionLabel = string(R.string.notif_previewaction);
            // The action carries no remote inputs; it shows its icon and label and plays the alarm.
            category.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_round_play_arrow_24, actionLabel, reringIntent).build());
            if (occurrenceEpoch != null) {
                long occurrence = occurrenceEpoch;
                long currentTimeMillis = System.currentTimeMillis();
                // The occurrence is compared with the corrected clock. Only a future occurrence
                // turns on the chronometer; a past one keeps the default timestamp.
                if (occurrence > currentTimeMillis + TimeConstants.timeOffset) {
                    category.setUsesChronometer(true);
                    category.setShowWhen(true);
                    // Setting when to the occurrence makes the chronometer count toward the alarm
                    // time.
                    category.setWhen(occurrenceEpoch.longValue());
                }
            }
            Notification notificationOnBuild = category.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }

    /** Builds a generic content notification. */
    public static final class ContentNotification {
        /** Builds a generic content notification, with an optional timeout. */
        public static final Notification buildContentNotification(String title, String content, PendingIntent contentIntent, Long timestamp) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            AnalyticsEvents.logCreateNotification("CHANNEL_NOTIFICATION", title, content, null);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_NOTIFICATION");
            builder.setContentText(content);
            builder.setContentTitle(title);
            builder.setSmallIcon(R.drawable.ic_notification_logo);
            builder.setContentIntent(contentIntent);
            builder.setPriority(1);
            builder.setCategory("reminder");
            // setTimeoutAfter takes a duration in milliseconds, not an epoch time. For example,
            // 60000 removes the notification one minute after posting.
            if (timestamp != null) {
                builder.setTimeoutAfter(timestamp.longValue());
            }
            Notification notificationOnBuild = builder.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }

    /** Builds the "missed alarm" notification. */
    public static final class MissedCallNotification {
        /** Builds the auto-cancelling "missed" notification stamped with the given time. */
        public static final Notification buildMissedCallNotification(PendingIntent contentIntent, long timestamp) {
            String n = string(R.string.notif_title_missed);
            // No title is set on this notification, so null is logged as the title and the
            // missed-alarm string as the text.
            AnalyticsEvents.logCreateNotification("CHANNEL_MISSED", null, n, timestamp);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_MISSED");
            builder.setContentText(n);
            builder.setSmallIcon(R.drawable.ic_notification_error);
            builder.setContentIntent(contentIntent);
            builder.setPriority(0);
            builder.setCategory("missed_call");
            // The given timestamp is shown as the notification time rather than the time of
            // posting.
            builder.setWhen(timestamp);
            builder.setShowWhen(true);
            // Tapping the notification both opens contentIntent and dismisses it.
            builder.setAutoCancel(true);
            Notification notificationOnBuild = builder.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }

    /** Builds the "alarm turned on/off" status notification. */
    public static final class AlarmChangedNotification {
        /** Builds a status notification; a turned-off alarm gets the off icon and auto-cancels. */
        public static final Notification buildAlarmChangedNotification(String title, String content, PendingIntent contentIntent, boolean turnedOff) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(content, "content");
            AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_ALARM_CHANGED", title, content, null);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_ID_MESSAGE_ALARM_CHANGED");
            builder.setContentTitle(title);
            builder.setContentText(content);
            // A turned-off alarm shows the off icon; a turned-on one shows the add icon.
            int icon = turnedOff ? R.drawable.ic_notification_off : R.drawable.ic_notification_add;
            builder.setSmallIcon(icon);
            builder.setContentIntent(contentIntent);
            builder.setPriority(1);
            builder.setCategory("status");
            // Re-posting a status update for the same notification id does not alert again.
            builder.setOnlyAlertOnce(true);
            // Only the turned-off status dismisses itself when tapped; the turned-on status stays
            // after it is opened.
            builder.setAutoCancel(turnedOff);
            Notification notificationOnBuild = builder.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }
}
