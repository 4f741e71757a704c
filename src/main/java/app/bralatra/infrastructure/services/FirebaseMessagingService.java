/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes, timing each call with a
 * performance trace. onMessageReceived reads the "type" data field and branches on it: membership
 * and alarm types build a message record and queue it through PreferenceHelper.addSyncingMessage,
 * while attention and restored types only log or update stored state. Two flags set per branch
 * then drive shared tail steps: recording high-priority delivery timestamps in encrypted
 * preferences, and starting the message processor as a service. Throwables are passed to
 * WTApplication.handleException instead of propagating.
 */
package app.bralatra.infrastructure.services;

import firebase.AnalyticsLogger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.infrastructure.services.foreground.MessageProcessorService;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.metrics.Trace;

import androidx.core.content.ContextCompat;

import app.bralatra.engine.PreferenceHelper;

import alarmscheduler.coroutines.IntentUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.messaging.MessageStore;

import app.bralatra.navigation.NavigationHelper;
import app.bralatra.navigation.TimeConstants;

import db.PerformanceTracer;

import kotlin.random.Random;

public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Trace trace = PerformanceTracer.startTrace("FirebaseMsgSvc.onMessageReceived");
        try {
            AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
            // The type is logged before any branching, so even unknown or malformed messages leave
            // an analytics event; a missing type is sent as null.
            analyticsLogger.logEventWithValue("wta_msgreceived", (String) remoteMessage.getData().getOrDefault("type", null));
            // The whole data map is serialized to JSON for the crash log, so all keys and values
            // the sender included are written there.
            analyticsLogger.logToCrashlytics("FCM MSG RECEIVED: " + new com.google.gson.Gson().toJson(remoteMessage.getData()));
            Map<String, String> data = remoteMessage.getData();
            Intrinsics.checkNotNullExpressionValue(data, "remoteMessage.data");
            String type = (String) data.getOrDefault("type", null);
            // checkPriority: compare sent and received FCM priority; startProcessor: start the message processor service
            boolean checkPriority;
            boolean startProcessor;
            // A null type is mapped to the empty string because a Java string switch throws on
            // null; the empty string matches no case and falls into default.
            switch (type != null ? type : "") {
                case "ATTENTION":
                    analyticsLogger.logEventWithValue("wta_attention", null);
                    analyticsLogger.logToCrashlytics("MSG ATTENTION");
                    checkPriority = true;
                    startProcessor = false;
                    break;
                case "MEMBERSHIP": {
                    long currentTimeMillis = System.currentTimeMillis();
                    TimeConstants timeConstants = TimeConstants.INSTANCE;
                    // The id is the offset-adjusted time and a random int joined as text, not
                    // added: 1000 and 7 give "10007".
                    String id = "" + (currentTimeMillis + TimeConstants.clockOffset) + Random.Default.nextInt();
                    String puid = (String) data.getOrDefault("puid", null);
                    // Missing string fields become empty strings so the message constructors never
                    // receive null.
                    if (puid == null) {
                        puid = "";
                    }
                    String name = (String) data.getOrDefault("name", null);
                    if (name == null) {
                        name = "";
                    }
                    String group = (String) data.getOrDefault("group", null);
                    // Boolean.parseBoolean gives true only for "true" in any letter case; an
                    // absent field or any other text gives false.
                    boolean isGroup = group != null ? Boolean.parseBoolean(group) : false;
                    String created = (String) data.getOrDefault("created", null);
                    boolean isCreated = created != null ? Boolean.parseBoolean(created) : false;
                    MessageStore.MembershipMessage membershipMessage = new MessageStore.MembershipMessage(id, puid, name, isGroup, isCreated);
                    // Membership messages go in the second argument slot of addSyncingMessage and
                    // alarm messages in the first, with the other slot null.
                    PreferenceHelper.INSTANCE.addSyncingMessage(null, membershipMessage);
                    MessageProcessorService.Companion membershipNotifier = MessageProcessorService.Companion;
                    Context applicationContext = getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    // The membership notification is shown immediately, before the processor
                    // service is started further down.
                    membershipNotifier.showMembershipNotification(applicationContext, membershipMessage);
                    // Membership messages are left out of the priority bookkeeping.
                    checkPriority = false;
                    startProcessor = true;
                    break;
                }
                case "ALARM": {
                    long currentTimeMillis = System.currentTimeMillis();
                    TimeConstants timeConstants = TimeConstants.INSTANCE;
                    String id = "" + (currentTimeMillis + TimeConstants.clockOffset) + Random.Default.nextInt();
                    String alarmId = (String) data.getOrDefault("alarmid", null);
                    if (alarmId == null) {
                        alarmId = "";
                    }
                    String action = (String) data.getOrDefault("action", null);
                    if (action == null) {
                        action = "";
                    }
                    String updated = (String) data.getOrDefault("updated", null);
                    if (updated == null) {
                        updated = "";
                    }
                    String typeIdx = (String) data.getOrDefault("typeidx", null);
                    if (typeIdx == null) {
                        typeIdx = "";
                    }
                    MessageStore.AlarmMessage alarmMessage = new MessageStore.AlarmMessage(id, alarmId, action, updated, typeIdx);
                    // Alarm messages are queued for syncing before the processor is started to
                    // handle them.
                    PreferenceHelper.INSTANCE.addSyncingMessage(alarmMessage, null);
                    // ALARM is the only case that both records priority and starts the processor.
                    checkPriority = true;
                    startProcessor = true;
                    break;
                }
                case "RESTORED": {
                    analyticsLogger.logEventWithValue("wta_restored", null);
                    analyticsLogger.logToCrashlytics("MSG RESTORED");
                    PreferenceHelper settingsStore = PreferenceHelper.INSTANCE;
                    PreferenceHelper.EncryptedPrefs encryptedPrefs = PreferenceHelper.EncryptedPrefs.INSTANCE;
                    // The static useCommit flag is switched on before the write below and nothing
                    // here switches it off again.
                    PreferenceHelper.EncryptedPrefs.useCommit = true;
                    // The literal "restored" is stored as the last auth day id.
                    settingsStore.setLastAuthDayId("restored");
                    checkPriority = true;
                    startProcessor = false;
                    break;
                }
                default:
                    // Unknown or missing types are reported as a non-fatal exception and otherwise
                    // ignored.
                    analyticsLogger.logException(new Exception("Ismeretlen FCM üzenet."), null, false);
                    checkPriority = false;
                    startProcessor = false;
                    break;
            }
            if (checkPriority) {
                long currentTimeMillis3 = System.currentTimeMillis();
                TimeConstants timeConstants3 = TimeConstants.INSTANCE;
                long now = currentTimeMillis3 + TimeConstants.clockOffset;
                // Reports when the sender did not request priority 1 (RemoteMessage.PRIORITY_HIGH)
                // or the delivered priority differs from the requested one, for example requested
                // 1 but delivered 2.
                if (remoteMessage.getOriginalPriority() != 1 || remoteMessage.getOriginalPriority() != remoteMessage.getPriority()) {
                    int sentPriority = remoteMessage.getOriginalPriority();
                    int receivedPriority = remoteMessage.getPriority();
                    PreferenceHelper settingsStore2 = PreferenceHelper.INSTANCE;
                    PreferenceHelper.EncryptedPrefs encryptedPrefs2 = PreferenceHelper.EncryptedPrefs.INSTANCE;
                    // The report gives how long ago a high-priority message was last requested and
                    // last received; with nothing stored, the default 0 makes each elapsed time
                    // equal to now itself.
                    analyticsLogger.logException(new Exception("Bejövő FCM prioritás para - küldött:" + sentPriority + ", fogadott:" + receivedPriority + " (elvárt HIGH:1) lastRequired:" + (now - ((Number) encryptedPrefs2.get("lastHightPriorityFcmRequired", 0L)).longValue()) + "ms, lastReceived:" + (now - ((Number) encryptedPrefs2.get("lastHightPriorityFcmReceived", 0L)).longValue()) + "ms (TODO: Megnézni, hogy mekkorák ezek az időtartamok.)"), null, false);
                }
                PreferenceHelper settingsStore3 = PreferenceHelper.INSTANCE;
                PreferenceHelper.EncryptedPrefs encryptedPrefs3 = PreferenceHelper.EncryptedPrefs.INSTANCE;
                Long value = Long.valueOf(now);
                // The requested timestamp is updated for every checked message, whatever the
                // delivered priority.
                encryptedPrefs3.put(new Pair[]{new Pair<>("lastHightPriorityFcmRequired", value)});
                // The received timestamp advances only when delivery was high priority, so the gap
                // between the two stored times grows while messages keep arriving at a lower
                // priority.
                if (remoteMessage.getPriority() == 1) {
                    encryptedPrefs3.put(new Pair[]{new Pair<>("lastHightPriorityFcmReceived", value)});
                }
            }
            if (startProcessor) {
                Context context = getBaseContext();
                // With no base context, the processor start is skipped without any log.
                if (context != null) {
                    Intent messageProcessorIntent = IntentUtils.MessageProcessorIntentFactory.createIntent();
                    analyticsLogger.logEventWithValue("wta_startforegroundsvc", "firebaseMSG");
                    // From API 26 a service started from the background must go through
                    // startForegroundService, after which the service has to call startForeground
                    // within the platform's time limit.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context, messageProcessorIntent);
                    } else {
                        context.startService(messageProcessorIntent);
                    }
                }
            }
        } catch (Throwable th) {
            // Errors are reported and swallowed, so control reaches the trace stop and nothing is
            // rethrown to the messaging library.
            WTApplication.handleException(th, "FirebaseMsgSvc.onMessageReceived", false);
        }
        trace.stop();
    }

    /**
     * Logs each refreshed registration token and stores it in preferences; failures while saving
     * are reported and swallowed.
     */
    @Override
    public final void onNewToken(String token) {
        Trace trace = PerformanceTracer.startTrace("FirebaseMsgSvc.onNewToken");
        Intrinsics.checkNotNullParameter(token, "token");
        try {
            AnalyticsLogger.INSTANCE.logToCrashlytics("New token: " + token);
            PreferenceHelper.INSTANCE.setAppMessageToken(token);
        } catch (Throwable th) {
            WTApplication.handleException(th, "FirebaseMsgSvc.onNewToken", false);
        }
        trace.stop();
    }
}
