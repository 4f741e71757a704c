package alarmhistory

import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import db.PerformanceTracer

suspend fun nextPageLoadJob(
    tag: String,
    loader: AlarmHistoryLoader
) {
    val jobTag = "job-$tag"
    try {
        PerformanceTracer.traceFunction("AHL.loadNextPage") {
            // A shared tag makes concurrent page loads queue behind one another rather than be
            // skipped. LoadNextPageCondition and LoadNextPageReset are suspend lambdas (Java).
            @Suppress("UNCHECKED_CAST")
            Mutex.mutex(
                "HistoryListLoading",
                checkCondition = LoadNextPageCondition(loader, null) as suspend () -> Boolean,
                finallyBlock = LoadNextPageReset(loader, null) as suspend () -> Unit,
            ) {
                LoadNextPageTask(loader).run()
            }
        }
    } catch (t: Throwable) {
        WTApplication.reportError(t, jobTag, false)
    }
}

/** Loads the next page (from Room, then from Firestore) unless a load runs or the end is reached. */
suspend fun AlarmHistoryLoader.loadNextPage() = nextPageLoadJob("loadNextPage", this)
