/*
 * Restores through the restoreWithPinOrToken server function and puts the parsed answer, or null,
 * into the caller's Ref holder. After checking inputs and sign-in, it runs
 * serverCallQueryCoroutine under a timeout taken from remote config. Any failure except a plain
 * cancellation is logged and turned into a failed FunctionResponseWrapper, and getIfSuccess then
 * picks the final element.
 */
package app.bralatra.backup

import tags.AlertTags
import androidx.activity.AppUtils
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RestoreRequest
import app.account.sync.RestoreResponse
import app.bralatra.lite.R
import app.bralatra.connection.RemoteConfig
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.network.RequestCounter
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.engine.DialogHelper

internal suspend fun restoreWithPinCoroutine(
    result: Ref.ObjectRef<RestoreResponse?>,
    email: String?,
    pin: String?,
    token: String?
) {
    // No path in this function posts false again, not even the early return.
    EmailAuthenticator.isChangingPassword.postValue(true)

    // A restore needs either a valid email with a pin, or a token.
    if (email.isNullOrBlank() || !EmailAuthenticator.isValidEmail(email) || pin.isNullOrBlank()) {
        // A bad email or pin passes only when a token is present; if the token is blank too,
        // element becomes null and no request is sent.
        if (token.isNullOrBlank()) {
            result.element = null
            return
        }
    }

    val request = RestoreRequest(email, pin, token)
    val functionName = "restoreWithPinOrToken"
    val errorLabel = "restoreWpot"
    val timeoutSeconds = RemoteConfig.getConfig().requestTimeoutSecCommon
    val timeoutMs = timeoutSeconds * 1000L
    // The server offset keeps every elapsed value here and in serverCallQueryCoroutine on one
    // clock.
    val requestStartTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
    val requestId = RequestCounter.counter.getAndIncrement()

    val response: FunctionResponseWrapper<RestoreResponse> = try {
        run request@{
            if (!Authentication.isSignedIn()) {
                Authentication.checkAuthenticationForced(
                    AlertTags.tag("restoreWpot", "notLoggedIn")
                )
                // Checked again since the forced check may leave the user signed out; in that case
                // no server call happens.
                if (!Authentication.isSignedIn()) {
                    DialogHelper.showToast("You have to be online!", true)
                    return@request FunctionResponseWrapper<RestoreResponse>(null, "Not authenticated.")
                }
            }

            val encodedRequest = NavigationHelper.getGson().toJson(request)
            AnalyticsLogger.logToCrashlytics("-> $requestId $functionName ($errorLabel)")

            // timeoutMs is seconds times 1000, e.g. 30 gives 30000; on expiry this throws
            // TimeoutCancellationException, which is caught below.
            withTimeout(timeoutMs) {
                serverCallQueryCoroutine(functionName, encodedRequest, errorLabel, requestId, requestStartTime)
            }
        }
    } catch (exception: Throwable) {
        // Other cancellations are rethrown so the coroutine stops; a timeout is reported instead.
        if (exception is CancellationException && exception !is TimeoutCancellationException) throw exception
        val elapsedTime = System.currentTimeMillis() + TimeConstants.serverTimeOffset
        AnalyticsLogger.logAnalyticsEvent(
            "wta_call_serverfun",
            arrayOf(
                Pair("item_name", functionName),
                Pair("ellapsed", elapsedTime - requestStartTime),
                Pair("success", AppUtils.toTriState(false))
            ),
            false
        )
        AnalyticsLogger.logException(
            Exception(
                "<- $requestId $functionName ERR2 ($errorLabel) " +
                    "${System.currentTimeMillis() + TimeConstants.serverTimeOffset - requestStartTime} ms",
                exception
            ),
            null,
            true
        )
        // Only a timeout is flagged as a network error.
        val isNetworkError = exception is TimeoutCancellationException
        val errorMessage = exception.message ?: "Unknown network error."
        FunctionResponseWrapper(null, errorMessage, isNetworkError)
    }

    result.element = response.getIfSuccess("restoreWpotErr", R.string.msg_restoringdevice)
}
