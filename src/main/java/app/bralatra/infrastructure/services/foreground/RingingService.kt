package app.bralatra.infrastructure.services.foreground

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.engine.Mutex
import app.bralatra.engine.SpotifyHelper
import app.bralatra.engine.ToneHelper.ToneData
import app.bralatra.infrastructure.WTApplication
import app.bralatra.media.RingtoneMediaSource
import com.google.firebase.perf.metrics.Trace
import model.AlarmToggleState
import model.AlertTags
import model.HistoryEvent
import db.PerformanceTracer
import firebase.AnalyticsLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import services.process.InstantAlertCheckJob
import services.process.RingingServiceData.IntentParams
import java.util.Comparator

class RingingService {

    var mediaPlayer: MediaPlayer? = null
    var spotifyPending = false

    companion object {
        fun instance(): RingingService? = TODO()

        class UiTaskStopOrRemoveFromQueue(private val sessionId: String) {
            fun run(): Any? {
                // Returns null without doing anything when no service instance exists.
                return instance()?.stopOrRemoveFromQueue(sessionId)
            }
        }
    }

    private fun stopOrRemoveFromQueue(sessionId: String): Any? = TODO()
    fun describeState(): String = TODO()
    fun describeQueue(): String = TODO()
    private fun showNotification(sessionId: String) {}

    // Orders (timestamp, event) pairs by their timestamp.
    class PairTimeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // A non-Pair element throws ClassCastException; compareValues sorts a null timestamp
            // before any value.
            return compareValues((a as Pair<*, *>).first as Long?, (b as Pair<*, *>).first as Long?)
        }
    }

    class ItemNameLambda : Function1<Pair<Long, HistoryEvent>, String?> {

        override fun invoke(it: Pair<Long, HistoryEvent>): String? {
            return (it.second).name
        }

        companion object {
            /**
             * One shared instance, since the lambda holds no state.
             */
            val instance = ItemNameLambda()
        }
    }

    class ToneDataPlayer(
        private val service: RingingService,
        private val spotifyFailed: Ref.BooleanRef,
        private val failureCount: Int,
        private val sessionId: String
    ) : Function1<ToneData, Unit> {
        override fun invoke(p1: ToneData) {
            // A muted tone is logged and skipped without playing anything or throwing.
            if(p1.isMuted) {
                AnalyticsLogger.logToCrashlytics("RingSVC - Muted ringtone. ${service.describeState()}")
                return
            }

            // A non-muted tone with no uri is treated as corrupt state and fails with the service
            // state and queue attached.
            val uri = p1.uri ?: throw IllegalStateException("RingSVC - A mentett ToneData nem tartalmaz uri-t. (spotifailed:${spotifyFailed.element}) $p1 ${service.describeState()} = ${service.describeQueue()}")
            AnalyticsLogger.logToCrashlytics("RingSVC - Play ringtone: $uri ${service.describeState()}")

            if (p1.source == AlarmToggleState.SPOTIFY) {
                // Past three Spotify failures the flag is set for the caller and the tone is
                // abandoned by throwing, instead of retrying playback.
                if(failureCount > 3) {
                    spotifyFailed.element = true
                    throw Exception("RingSVC - isSpotifyIdx with onSpotifyFailure (${failureCount}x) ${service.describeState()}")
                } else {
                    // Set before the play call so the service sees a Spotify start in progress
                    // even if the failure action runs right away.
                    service.spotifyPending = true
                    val action = SpotifyFailureAction(failureCount, service, sessionId)
                    SpotifyHelper.play(sessionId, uri.toString(), action)
                }
            } else {
                service.showNotification(sessionId)
                val mp = MediaPlayer()
                // Looping keeps the tone going until something stops the stored player.
                mp!!.setLooping(true)
                // Alarm usage and the legacy alarm stream route playback through the alarm volume.
                val attrs: AudioAttributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_ALARM)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                mp!!.setAudioAttributes(attrs)
                RingtoneMediaSource.setDataSource(mp!!, uri, service)
                // Synchronous prepare must finish before start(), or start() would run on an
                // unprepared player.
                mp!!.prepare()
                mp!!.start()
                // The player is stored on the service only after prepare() and start() succeed, so
                // a failing data source or prepare leaves service.mediaPlayer unchanged.
                service.mediaPlayer = mp
            }
        }
    }

    class TimedJobLauncher(
        private val jobLabel: String?,
        private val timeoutSeconds: Int,
        private val onTimeout: (suspend () -> Unit)?,
        private val sessionId: String,
        private val params: IntentParams,
        private val timestamp: Long
    ) {
        suspend fun launch() {
            coroutineScope {
                TimedJobRunner(jobLabel, timeoutSeconds, onTimeout, sessionId, params, timestamp).run()
            }
        }

        class TimedJobRunner(
            private val jobLabel: String?,
            private val timeoutSeconds: Int,
            private val onTimeout: (suspend () -> Unit)?,
            private val sessionId: String,
            private val params: IntentParams,
            private val timestamp: Long
        ) {
            suspend fun run() {
                val jobName = "job-$jobLabel"
                try {
                    // The Long literal keeps the product from overflowing Int; 30 seconds becomes
                    // 30000 ms.
                    withTimeout(timeoutSeconds * 1000L) {
                        HistoryEventRecorder(sessionId, params, timestamp).record()
                    }
                } catch (t: Throwable) {
                    try {
                        // A timeout with a handler runs the handler; every other throwable,
                        // including a timeout without a handler, is rethrown into the inner catch.
                        if (t is TimeoutCancellationException && onTimeout != null) {
                            onTimeout.invoke()
                        } else {
                            throw t
                        }
                    } catch (t2: Throwable) {
                        // Errors here, including ones thrown by onTimeout, are logged and
                        // swallowed, so run() never throws to its launcher.
                        WTApplication.logError(t2, jobName, false)
                    }
                }
            }

            class HistoryEventRecorder(
                private val sessionId: String,
                private val params: IntentParams,
                private val timestamp: Long
            ) {
                suspend fun record() {
                    // Rescue takes precedence over alert, and alert over a plain alarm, when more
                    // than one flag is set.
                    val event = if (params.isRescue) {
                        HistoryEvent.QUEUED_RESCUE
                    } else if (params.isAlert) {
                        HistoryEvent.QUEUED_INSTANT
                    } else {
                        HistoryEvent.QUEUED_ALARM
                    }
                    AlarmHistoryRepository.addEventForHistory(
                        sessionId, event, timestamp, params.alarmId, null, null, params.schalarmid, null, false
                    )
                }
            }
        }
    }

    class InstantAlertJobLauncher(
        private val jobLabel: String?,
        private val timeoutSeconds: Int,
        private val onTimeout: (suspend () -> Unit)?,
        private val service: RingingService,
        private val sessionId: String
    ) {
        suspend fun launch() {
            coroutineScope {
                InstantAlertJobRunner(jobLabel, timeoutSeconds, onTimeout, service, sessionId).run()
            }
        }

        class InstantAlertJobRunner(
            private val jobLabel: String?,
            private val timeoutSeconds: Int,
            private val onTimeout: (suspend () -> Unit)?,
            private val service: RingingService,
            private val sessionId: String
        ) {
            suspend fun run() {
                val jobName = "job-$jobLabel"
                try {
                    withTimeout(timeoutSeconds * 1000L) {
                        InstantAlertStepper(service, sessionId).step()
                    }
                } catch (t: Throwable) {
                    try {
                        if (t is TimeoutCancellationException && onTimeout != null) {
                            onTimeout.invoke()
                        } else {
                            throw t
                        }
                    } catch (t2: Throwable) {
                        WTApplication.logError(t2, jobName, false)
                    }
                }
            }

            class InstantAlertStepper(
                private val service: RingingService,
                private val sessionId: String
            ) {
                suspend fun step() {
                    val trace: Trace = PerformanceTracer.start("RingingSVC.checkInstantAlert")
                    Mutex.mutex(
                        "stepInstantAlert",
                        null,
                        false,
                        true,
                        0L,
                        null,
                        null,
                        null,
                        InstantAlertCheckJob(service, sessionId, null)
                    )
                    trace.stop()
                }
            }
        }
    }

    class ConsumeTimeoutTask(
        private val service: RingingService,
        private val sessionId: String
    ) :  Runnable {

        override fun run() {
            // The session id carries a "consumetimeout" suffix rather than being passed as is.
            service.stopOrRemoveFromQueue(AlertTags.withSuffix(sessionId, "consumetimeout"))
        }
    }
}
