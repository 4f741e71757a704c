/*
 * Serializes the request with the shared Gson and calls the named callable under a timeout. It
 * logs the call and its reply text through AnalyticsLogger, then parses the reply into the
 * requested response class.
 */
package firebase

import app.account.sync.ApiResponse
import app.account.sync.FunctionResponseWrapper
import app.bralatra.navigation.NavigationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import tasks.TaskAwaiter

/**
 * Calls a backend (Cloud Functions) function: the request goes out as one Gson JSON string, the
 * answer's data is parsed by Gson into [T]. Failures come back in the wrapper, never thrown.
 */
object Functions {

    suspend inline fun <reified T : ApiResponse> call(
        name: String,
        request: Any,
        tag: String,
        timeoutMs: Long
    ): FunctionResponseWrapper<T> = call(name, request, tag, timeoutMs, T::class.java)

    suspend fun <T : ApiResponse> call(
        name: String,
        request: Any,
        tag: String,
        timeoutMs: Long,
        cls: Class<T>
    ): FunctionResponseWrapper<T> = try {
        val json = NavigationHelper.gson.toJson(request)
        AnalyticsLogger.logToCrashlytics("-> $name ($tag)")
        // The timeout covers the whole round trip, including the await on the callable's Task.
        withTimeout(timeoutMs) {
            val task = DatabaseHolder.getFunctions().getHttpsCallable(name).call(json)
            val result = TaskAwaiter.await(task, "$name $tag", reportFailure = true)
            // No data gives the empty string, which Gson parses to null, so the wrapper then holds
            // no response.
            val text = result.data?.toString() ?: ""
            AnalyticsLogger.logToCrashlytics("<- $name ($tag): $text")
            FunctionResponseWrapper(NavigationHelper.gson.fromJson(text, cls))
        }
    } catch (e: TimeoutCancellationException) {
        // This catch must stay ahead of CancellationException, its supertype; otherwise a timeout
        // would be rethrown instead of wrapped.
        FunctionResponseWrapper(null, e.message ?: "timeout", true)
    } catch (e: CancellationException) {
        // A cancelled caller is propagated, not turned into a failed result.
        throw e
    } catch (e: Throwable) {
        FunctionResponseWrapper(null, e.message ?: e.toString())
    }
}
