package alarmscheduler.coroutines;

import app.bralatra.engine.AnalyticsEvents;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.q_2;
import androidx.core.graphics.drawable.IconCompat;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;

import collections.AnalyticsTracker;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.datetime.DateLabelFormatter;

import perf.PerformanceTracer;

import runtime.Intrinsics;

import java.util.ArrayList;

import notify.ChannelSpec;
import notify.NotificationAction;
import notify.NotificationBuilder;
import notify.NotificationManagerWrapper;
import notify.RemoteInputSpec;

public final class NotificationChannels {

    /** Registers all notification channels. */
    public static final void createNotificationChannels() {
        // The trace is stopped only on a normal return.
        Trace trace = PerformanceTracer.start("NotiFact.checkChannels");
        Context context = NavigationHelper.INSTANCE.getAppContext();
        NotificationManagerWrapper notificationManager = new NotificationManagerWrapper(context);
        // The array size must equal the number of channels below, or a slot stays null.
        ChannelSpec[] array = new ChannelSpec[11];
        // These channel ids must match the ones passed to the notification builders in this class.
        // On the platform, an existing channel keeps the importance it was created with, so a
        // changed value here does not reach devices that already have the channel.
        ChannelSpec alarmChannel = new ChannelSpec("CHANNEL_ALARM", 4);
        alarmChannel.name = q_2.n(R.string.notif_channel_alarm);
        array[0] = alarmChannel;
        ChannelSpec previewChannel = new ChannelSpec("CHANNEL_PREVIEW", 3);
        previewChannel.name = q_2.n(R.string.notif_channel_preview);
        array[1] = previewChannel;
        ChannelSpec rescuePreviewChannel = new ChannelSpec("CHANNEL_RESCUEPREVIEW", 3);
        rescuePreviewChannel.name = q_2.n(R.string.notif_channel_rescue);
        array[2] = rescuePreviewChannel;
        ChannelSpec notificationChannel = new ChannelSpec("CHANNEL_NOTIFICATION", 4);
        notificationChannel.name = q_2.n(R.string.notif_channel_notification);
        array[3] = notificationChannel;
        ChannelSpec maintenanceChannel = new ChannelSpec("CHANNEL_NOTIFICATION_MAINTENANCE", 1);
        maintenanceChannel.name = q_2.n(R.string.notif_channel_notifmaintenance);
        array[4] = maintenanceChannel;
        ChannelSpec rescheduleChannel = new ChannelSpec("CHANNEL_RESCHEDULE", 4);
        rescheduleChannel.name = q_2.n(R.string.notif_channel_rescheduler);
        array[5] = rescheduleChannel;
        ChannelSpec missedChannel = new ChannelSpec("CHANNEL_MISSED", 3);
        missedChannel.name = q_2.n(R.string.notif_channel_missed);
        array[6] = missedChannel;
        ChannelSpec messageProcessorChannel = new ChannelSpec("CHANNEL_ID_MESSAGE_PROCESSOR", 1);
        messageProcessorChannel.name = q_2.n(R.string.notif_channel_messageprocessor);
        array[7] = messageProcessorChannel;
        ChannelSpec alarmChangedChannel = new ChannelSpec("CHANNEL_ID_MESSAGE_ALARM_CHANGED", 4);
        alarmChangedChannel.name = q_2.n(R.string.notif_channel_alarmchanged);
        array[8] = alarmChangedChannel;
        ChannelSpec membershipChangedChannel = new ChannelSpec("CHANNEL_ID_MESSAGE_MBSHIP_CHANGED", 3);
        membershipChangedChannel.name = q_2.n(R.string.notif_channel_mbshipchanged);
        array[9] = membershipChangedChannel;
        ChannelSpec issuesChannel = new ChannelSpec("CHANNEL_ISSUES", 4);
        issuesChannel.name = q_2.n(R.string.notif_channel_issues);
        array[10] = issuesChannel;
        notificationManager.createChannels(AnalyticsTracker.ofChannels(array));
        trace.stop();
    }

    /** Builds the "issue detected" notification. */
    public static final class IssueNotification {
        /** Builds the "issue" alert notification. */
        public static final Notification buildIssueNotification(String issuePackageName, boolean isSpotifyIssue, PendingIntent activityIntent) {
            String string = q_2.n(R.string.notif_title_issue);
            // Which template is used depends on isSpotifyIssue. Both templates take the package
            // name as their argument.
            String string2 = q_2.n(!isSpotifyIssue ? R.string.notif_msg_issue : R.string.notif_msg_issuespotify, issuePackageName);
            AnalyticsEvents.logCreateNotification("CHANNEL_ISSUES", string, string2, null, 24);
            NotificationBuilder builder = new NotificationBuilder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_ISSUES");
            builder.setTitle(string);
            builder.setText(string2);
            builder.notification.icon = R.drawable.ic_notification_error;
            builder.contentIntent = activityIntent;
            builder.priority = 1;
            // "err" is the value of Notification.CATEGORY_ERROR.
            builder.category = "err";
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
            String string = q_2.n(R.string.notif_title_preview);
            // A null occurrenceEpoch leaves the text as the title alone. Otherwise a formatted
            // time prefix comes before the title.
            String str = androidx.activity.e_2.b(new StringBuilder(),
                    occurrenceEpoch != null ? q_2.n(R.string.notif_previewoccprefix, DateLabelFormatter.INSTANCE.formatTimeFromMillis(occurrenceEpoch.longValue())) : "", alarmTitle);
            AnalyticsEvents.logCreateNotification("CHANNEL_PREVIEW", string, str, occurrenceEpoch, 16);
            NotificationBuilder category = new NotificationBuilder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_PREVIEW");
            category.setTitle(string);
            category.setText(str);
            category.contentIntent = contentIntent;
            category.notification.icon = R.drawable.ic_notification_logo;
            category.priority = 0;
            // "reminder" is the value of Notification.CATEGORY_REMINDER.
            category.category = "reminder";
            category.silent = true;
            // Flag 8 is FLAG_ONLY_ALERT_ONCE, so reposting the preview under the same id updates
            // it without alerting again.
            category.setFlag(8, true);
            String actionLabel = q_2.n(R.string.notif_previewaction);
            IconCompat actionIcon = IconCompat.b("", R.drawable.ic_round_play_arrow_24);
            Bundle extras = new Bundle();
            CharSequence actionTitle = NotificationBuilder.limitLength(actionLabel);
            ArrayList dataOnlyInputList = new ArrayList();
            ArrayList remoteInputList = new ArrayList();
            // Both input lists are always empty, so the action carries no remote inputs and both
            // arrays are null.
            RemoteInputSpec[] dataOnlyInputs = dataOnlyInputList.isEmpty() ? null : (RemoteInputSpec[]) dataOnlyInputList.toArray(new RemoteInputSpec[dataOnlyInputList.size()]);
            RemoteInputSpec[] remoteInputs = remoteInputList.isEmpty() ? null : (RemoteInputSpec[]) remoteInputList.toArray(new RemoteInputSpec[remoteInputList.size()]);
            NotificationAction action = new NotificationAction(actionIcon, actionTitle, reringIntent, extras, remoteInputs, dataOnlyInputs, true, 0, true, false, false);
            category.actions.add(action);
            if (occurrenceEpoch != null) {
                long occurrence = occurrenceEpoch;
                long currentTimeMillis = System.currentTimeMillis();
                // Only an occurrence later than the offset-corrected clock gets the chronometer. A
                // past or current one keeps just the text prefix.
                if (occurrence > currentTimeMillis + TimeConstants.clockOffset) {
                    category.useChronometer = true;
                    category.showWhen = true;
                    // The comparison above shifts the device clock by clockOffset, while when is
                    // set to the unshifted occurrence value.
                    category.notification.when = occurrenceEpoch.longValue();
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
            AnalyticsEvents.logCreateNotification("CHANNEL_NOTIFICATION", title, content, null, 24);
            NotificationBuilder builder = new NotificationBuilder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_NOTIFICATION");
            builder.setText(content);
            builder.setTitle(title);
            builder.notification.icon = R.drawable.ic_notification_logo;
            builder.contentIntent = contentIntent;
            builder.priority = 1;
            builder.category = "reminder";
            if (timestamp != null) {
                // The value goes through unchanged as the builder's timeout. A null timestamp
                // leaves no timeout set.
                builder.timeoutAfter = timestamp.longValue();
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
            String n = q_2.n(R.string.notif_title_missed);
            AnalyticsEvents.logCreateNotification("CHANNEL_MISSED", null, n, timestamp, 18);
            NotificationBuilder builder = new NotificationBuilder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_MISSED");
            builder.setText(n);
            Notification notification = builder.notification;
            notification.icon = R.drawable.ic_notification_error;
            builder.contentIntent = contentIntent;
            builder.priority = 0;
            // "missed_call" is the value of Notification.CATEGORY_MISSED_CALL.
            builder.category = "missed_call";
            // Setting when and showWhen makes the notification display the missed time rather than
            // the posting time.
            notification.when = timestamp;
            builder.showWhen = true;
            // Flag 16 is FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
            builder.setFlag(16, true);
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
            AnalyticsEvents.logCreateNotification("CHANNEL_ID_MESSAGE_ALARM_CHANGED", title, content, null, 24);
            NotificationBuilder builder = new NotificationBuilder(NavigationHelper.INSTANCE.getAppContext(), "CHANNEL_ID_MESSAGE_ALARM_CHANGED");
            builder.setTitle(title);
            builder.setText(content);
            int icon = turnedOff ? R.drawable.ic_notification_off : R.drawable.ic_notification_add;
            builder.notification.icon = icon;
            builder.contentIntent = contentIntent;
            builder.priority = 1;
            // "status" is the value of Notification.CATEGORY_STATUS.
            builder.category = "status";
            // FLAG_ONLY_ALERT_ONCE keeps repeated status updates from alerting each time.
            builder.setFlag(8, true);
            // Passing false clears FLAG_AUTO_CANCEL explicitly, so a turned-on notification stays
            // after a tap.
            builder.setFlag(16, turnedOff);
            Notification notificationOnBuild = builder.build();
            Intrinsics.checkNotNullExpressionValue(notificationOnBuild, "Builder(WTA.appContext, \u2026\n                .build()");
            return notificationOnBuild;
        }
    }
}
