/*
 * Keeps the client's server-time offset current by listening to the Realtime Database node
 * .info/serverTimeOffset. subscribe registers a listener and stores it in
 * ConnectionMonitor.realtimeListener. Every value the listener receives starts a background
 * coroutine that passes the snapshot through an observer, a timed job and finally an applier. The
 * applier writes the offset into TimeConstants.serverTimeOffset, logs it to analytics, and warns
 * the user or reports when the device clock is far off. ConnectionMonitor.lastCheckTime is shared
 * state that throttles the warning dialog.
 */
package app.bralatra.connection

import androidx.activity.resString
import app.bralatra.engine.AnalyticsEvents
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.StringBuilderUtils
import app.bralatra.engine.FirestoreDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal object ServerTimeOffsetSubscription {

    /**
     * Calling this again adds a further listener and overwrites the stored reference, so the
     * earlier listener keeps firing.
     */
    fun subscribe() {
        val realtimeDatabase = try {
            DatabaseHolder.ensureInitialized()
            FirebaseDatabase.getInstance()
        } catch (e: Throwable) {
            WTApplication.reportError(e, "getRealtimeDatabase", false)
            null
        }

        val listener = ServerTimeOffsetListener()
        realtimeDatabase!!.getReference(".info/serverTimeOffset").addValueEventListener(listener)
        ConnectionMonitor.realtimeListener = listener
    }

    private class ServerTimeOffsetListener : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // Each change launches its own coroutine on Dispatchers.Default, so two quick changes
            // can be applied concurrently; uncaught failures go to
            // WTApplication.coroutineErrorHandler.
            GlobalScope.launch(
                Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                // The retry is null, so a timeout after 300 seconds is not retried but reported
                // under the tag job- plus the key.
                ServerTimeOffsetObserver(
                    key = "bg-global(300)-RTobsDocTy-subscribeServerTimeOffsetChanges",
                    delaySeconds = 300,
                    retry = null,
                    name = "subscribeServerTimeOffsetChanges",
                    path = ".info/serverTimeOffset",
                    snapshot = snapshot
                ).run()
            }
        }

        override fun onCancelled(exception: DatabaseError) = AnalyticsEvents.handleDatabaseObservationException(
            exception, "subscribeServerTimeOffsetChanges")

    }

    private class ServerTimeOffsetObserver(
        private val key: String,
        private val delaySeconds: Int,
        private val retry: (suspend () -> Unit)?,
        private val name: String,
        private val path: String,
        private val snapshot: DataSnapshot
    ) {
        suspend fun run() {
            coroutineScope {
                ServerTimeOffsetRetryJob(
                    key = key,
                    delaySeconds = delaySeconds,
                    retry = retry,
                    name = name,
                    path = path,
                    snapshot = snapshot
                ).run()
            }
        }
    }

    private class ServerTimeOffsetRetryJob(
        private val key: String,
        private val delaySeconds: Int,
        private val retry: (suspend () -> Unit)?,
        private val name: String,
        private val path: String,
        private val snapshot: DataSnapshot,
    ) {
        suspend fun run() {
            val jobTag = "job-$key"
            try {
                try {
                    withTimeout(delaySeconds * 1000L) {
                        ServerTimeOffsetApplier(
                            name = name,
                            path = path,
                            snapshot = snapshot
                        ).run()
                    }
                } catch (e: Throwable) {
                    // A timeout is swallowed only when a retry is supplied, which then runs
                    // instead; any other error, or a timeout without retry, reaches the outer
                    // catch and is reported under jobTag without propagating.
                    if (e is TimeoutCancellationException && retry != null) {
                        retry?.invoke()
                    } else {
                        throw e
                    }
                }
            } catch (e: Throwable) {
                WTApplication.reportError(e, jobTag, false)
            }
        }
    }

    private class ServerTimeOffsetApplier(
        private val name: String,
        private val path: String,
        private val snapshot: DataSnapshot
    ){
        fun run() {
            FirestoreDB.addStat(name, path, 3, realtime = true)
            // A null value skips everything below and leaves the old offset in place.
            val result = snapshot.getValue(Double::class.javaObjectType)
            result?.let {
                val newOffset = it.toLong()
                // Integer division truncates: 45500 ms gives 45 s, and negative offsets give
                // negative seconds, so neither check below fires for them.
                val newOffsetSec = newOffset / 1000
                val now = System.currentTimeMillis()
                // Computed with the previous offset, before the next line replaces it.
                val dateTime = now + TimeConstants.serverTimeOffset
                TimeConstants.serverTimeOffset = newOffset
                AnalyticsLogger.logEventWithValue("wta_client_time_offset", newOffset)
                AnalyticsLogger.putAnalyticsKey("time_offset", newOffset)
                AnalyticsLogger.getCrashlytics().setCustomKey("time_offset", newOffset.toString())

                StringBuilderUtils.appendAndLog(StringBuilder().append("Server time offset: $newOffset"),
                    " ms", AnalyticsLogger)

                // warning when larger then 30 sec
                if (newOffsetSec > 30 && ConnectionMonitor.lastCheckTime + 60000L < dateTime) {
                    DialogHelper.launchMessageDialog("largeTimeOffset",
                        resString(
                            R.string.msg_largetimeoffset,
                            newOffsetSec
                        ))
                    // Stamped with the new offset, so the next dialog waits at least a minute of
                    // server-corrected time.
                    ConnectionMonitor.lastCheckTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
                }

                // log report if large then 10 sec
                if (newOffsetSec > 10) {
                    AnalyticsLogger.logException(Exception("Nagy készülék időeltérés: $newOffsetSec sec"), null, false)
                }
            }
        }
    }
}
