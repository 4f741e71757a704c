package alarmhistory

import app.bralatra.engine.Mutex

suspend fun nextPageLoadJob(
    tag: String,
    loader: AlarmHistoryLoader
) = runInBackground {
    val jobTag = "job-$tag"
    errors.guard(jobTag) {
        loader.trace("AHL.loadNextPage") {
            // A shared tag with waitIfLocked makes concurrent page loads queue behind one another
            // rather than be skipped.
            Mutex.mutex(
                mutexTag = "HistoryListLoading",
                waitIfLocked = true,
                suspendLoad = loader.loadBlock(),
                onSuccess = loader.successBlock(),
                onFailure = loader.failureBlock(),
            )
        }
    }
}
