/*
 * Asks a server function which of the given settings ids should be deleted, then deletes those ids
 * locally. The call runs under a two-minute timeout, with request, response and elapsed time
 * logged under a per-call counter id. Success or failure is also sent as a "wta_call_serverfun"
 * analytics event with success 1 or 0. The outcome is wrapped in FunctionResponseWrapper, holding
 * the parsed response or the error message plus a timeout flag. Only a successful wrapper leads on
 * to the deletions and the summary report.
 */
package app.bralatra.engine

import alarm.settings.AlarmSettingsRepository
import androidx.activity.toInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.network.RequestCounter
import app.bralatra.datetime.ErrorHandledResult
import firebase.AnalyticsLogger
import firebase.DatabaseHolder
import app.account.sync.CheckSettingsRequest
import app.account.sync.CheckSettingsResponse
import app.account.sync.FunctionResponseWrapper
import tasks.TaskAwaiter

suspend fun checkSettingsWithNoAlarmOnServer(settingsIds: List<String>) {
    val request = CheckSettingsRequest.create(settingsIds)
    val functionName = "databaseConsistencyCheckSettings"
    val logName = "dbcheckSettings"
    // Start time and call id are only used for the request/response log lines
    val startTime = System.currentTimeMillis() + TimeConstants.timeOffset
    val callId = RequestCounter.counter.getAndIncrement()
    val result: FunctionResponseWrapper<CheckSettingsResponse> = try {
        val requestJson = NavigationHelper.repository.toJson(request)
        AnalyticsLogger.log("-> $callId $functionName ($logName): $requestJson")
        // 120000 ms is 120 seconds; when it runs out, withTimeout throws
        // TimeoutCancellationException, which the catch below turns into a failed wrapper.
        withTimeout(120000L) {
            val task = DatabaseHolder.getFunctions().getHttpsCallable(functionName).call(requestJson)
            // Task errors are logged here as ERR1, and the lambda hands the awaiter an
            // ErrorHandledResult; ERR2 in the catch is a separate log.
            val callResult = TaskAwaiter.await(task, logName, { e: Exception ->
                AnalyticsLogger.logError(e, "<- $callId $functionName ERR1 ($logName)", false)
                ErrorHandledResult()
            }, true)
            // Null result data becomes an empty string before it is parsed.
            val json = callResult.data?.toString() ?: ""
            AnalyticsLogger.log("<- $callId $functionName ($logName) ${System.currentTimeMillis() + TimeConstants.timeOffset - startTime} ms: $json")
            val response = NavigationHelper.repository.fromJson(json, CheckSettingsResponse::class.java)
            val elapsed = System.currentTimeMillis() + TimeConstants.timeOffset - startTime
            AnalyticsLogger.logAnalyticsEvent(
                "wta_call_serverfun",
                arrayOf("item_name" to functionName, "ellapsed" to elapsed, "success" to true.toInt()),
                false
            )
            FunctionResponseWrapper(response)
        }
    } catch (ex: Throwable) {
        // Plain cancellation is rethrown so the caller's cancellation still propagates; a timeout
        // is also a CancellationException, so it is excluded and reported as a failure instead.
        if (ex is CancellationException && ex !is TimeoutCancellationException) throw ex
        val elapsed = System.currentTimeMillis() + TimeConstants.timeOffset - startTime
        AnalyticsLogger.logAnalyticsEvent(
            "wta_call_serverfun",
            arrayOf("item_name" to functionName, "ellapsed" to elapsed, "success" to false.toInt()),
            false
        )
        AnalyticsLogger.logException(
            Exception("<- $callId $functionName ERR2 ($logName) ${System.currentTimeMillis() + TimeConstants.timeOffset - startTime} ms", ex),
            null,
            true
        )
        // The third argument is true only when the failure was the timeout.
        FunctionResponseWrapper(null, ex.message ?: "Unknown network error.", ex is TimeoutCancellationException)
    }

    // A null from getIfSuccess ends the function with no deletions.
    val response = result.getIfSuccess("dbcheckSettingsErr") ?: return
    val works_collection = response.deletedIdsList()
    works_collection.forEach { id ->
        AlarmSettingsRepository.deleteOfAlarm(id, false)
    }
    // Example: sending 5 ids and getting 2 back logs "2/5", followed by both id lists.
    AnalyticsLogger.logException(
        Exception("Delete settings with no alarms: ${works_collection.size}/${settingsIds.size} - ${response.deletedids} / ${request.refids}"),
        null,
        false
    )
}
