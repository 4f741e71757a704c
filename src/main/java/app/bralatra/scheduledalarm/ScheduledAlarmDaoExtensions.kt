/*
 * Finds an alarm id not yet stored by trying random Ints against getIdCount on the IO dispatcher,
 * then logs the attempt count; a run that needs more than one try is also logged as an exception
 * listing every drawn id.
 */
package app.bralatra.scheduledalarm

import firebase.AnalyticsLogger

import app.bralatra.infrastructure.WTApplication

import com.google.firebase.perf.metrics.AddTrace

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@AddTrace(name = "ScheduledAlarmDao.getNewId")
suspend fun ScheduledAlarmDao.getNewId(tag: String): Int {
    var tryCount = 0
    val tryIds = ArrayList<Int>()

    // Draw random ids until one is not used by any stored alarm
    var id: Int
    while (true) {
        tryCount++
        id = Random(System.nanoTime()).nextInt()
        tryIds.add(id)

        val count = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            getIdCount(id)
        }

        if (count == 0) {
            break
        }
    }

    AnalyticsLogger.logAnalyticsEvent("wta_newid_trycount", arrayOf("tag" to tag, "try_count" to tryCount), false)

    if (tryCount > 1) {
        AnalyticsLogger.logException(Exception("getNewId.tryCount: $tryCount ($tag) [${tryIds.joinToString()}]"), null, false)
    }

    return id
}
