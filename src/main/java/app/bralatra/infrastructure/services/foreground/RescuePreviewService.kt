package app.bralatra.infrastructure.services.foreground

import android.content.Context
import android.os.Vibrator
import app.bralatra.engine.Events
import javax.inject.Inject
import firebase.AnalyticsLogger

/**
 * Foreground service that plays a preview of the rescue alarm.
 */
class RescuePreviewService @Inject constructor(
    notify: NotifyManager,
    analyticsLogger: AnalyticsLogger,
    dispatcherProvider: DispatcherProvider,
    contexts: AppContexts,
    preview: PreviewCache,
    previewEvents: AppEventBus,
    permissions: HasBackgroundRestrictions,
    messages: EthelManager,
    vibrator: Vibrator,
    securityManager: SecurityManager,
    delightTools: DelightTools,
) : BaseForegroundService(
    notify,
    analyticsLogger,
    dispatcherProvider,
    contexts,
    preview,
    previewEvents,
    permissions,
    messages,
    vibrator,
    securityManager,
    delightTools,
    true,
) {

    /**
     * The getter builds a new logger on every read, and it always reports messages as exceptions
     * rather than plain log lines.
     */
    override val customErrorLogger: ((String) -> Unit)?
        get() = ErrorLogLambda(withException = true)

    override fun getAppropriateContextForNotification(): Context = applicationContext

    protected override suspend fun handleInitDataError(
        tag: LogTag,
        timestamp: Long,
        errorCode: Int,
        statusCode: Int?,
        message: String,
    ) {
        // Handling runs in a global background job, so this suspend call returns before the error
        // is handled and is not cancelled with the caller.
        CoroutineUtils().launchGlobalBackgroundJob("RprEx.initdat") {
            handleForegroundUnavailableData(
                tag + "handleError",
                timestamp,
                errorCode,
                statusCode,
                message,
            )
        }
    }

    override suspend fun onTimerTicked(tag: LogTag) {
        // Also detached from the caller. Unlike the event handlers, this passes null instead of a
        // list of alarm ids.
        CoroutineUtils().launchGlobalBackgroundJob("RprTmr") {
            recalculateMemberStates(tag + "timerticked", null)
        }
    }

    /**
     * Only the two alarm event types are handled. Any other message yields null.
     */
    override fun getalarmrelatedevents(message: Any): VarioState<Int>? = when(message) {
        is Events.AlarmChanged -> CoroutineUtils().switchonevent(message, ::onAlarmChanged)
        is Events.AlarmHistoryItemChanged -> CoroutineUtils().switchonevent(message, ::onAlarmHistoryItemChanged)
        else -> null
    }

    private suspend fun onAlarmChanged(event: Events.AlarmChanged) =
        recalculateMemberStates(
            "RprAlrmChgd",
            listOf(event.alarmId),
        )

    /**
     * Collects the id of every alarm in the history event.
     */
    private suspend fun onAlarmHistoryItemChanged(event: Events.AlarmHistoryItemChanged) =
        recalculateMemberStates(
            "RprHistChgd",
            event.alarms.map { it.alarmid },
        )

    // Reports a message either as an exception or as a plain log line.
    private class ErrorLogLambda(private val withException: Boolean) : (String) -> Unit {
        override fun invoke(message: String) {
            if (withException) {
                AnalyticsLogger.Analytics.logException(Exception(message), null, false)
            } else {
                AnalyticsLogger.Analytics.logToCrashlytics(message)
            }
        }
    }

    companion object
}
