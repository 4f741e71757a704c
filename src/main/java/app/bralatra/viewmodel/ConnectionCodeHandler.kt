/*
 * Performs three account-linking operations (connecting by code, disconnecting, leaving an alarm),
 * each sending one request to a named callable server function through a shared private helper.
 * Each public method starts a performance trace, builds its request and takes a call id from the
 * shared RequestCounter. It reads the timeout from remote config, records the send time, and hands
 * everything to callServerFunction. The helper checks sign-in, serializes the request to JSON,
 * waits for the reply under the timeout, parses it and logs the outcome. The public methods then
 * show a success dialog and return a result, or report the error and return null or false.
 */
package app.bralatra.viewmodel

import tags.AlertTags
import androidx.activity.resString
import androidx.activity.AppUtils
import app.account.sync.ApiResponse
import app.account.sync.ConnectRequest
import app.account.sync.ConnectResponse
import app.account.sync.DisconnectRequest
import app.account.sync.DisconnectResponse
import app.account.sync.FunctionResponseWrapper
import app.account.sync.LeaveAlarmRequest
import app.account.sync.LeaveAlarmResponse
import app.bralatra.connection.RemoteConfig
import app.bralatra.datetime.ErrorHandledResult
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import db.PerformanceTracer
import profile.Profile
import profile.ProfileRepositoryOwn
import app.network.RequestCounter
import tasks.TaskAwaiter

/**
 * Handles connecting to, disconnecting from and leaving alarm connections.
 */
object ConnectionCodeHandler {
    /** Result of the connect operation. */
    data class ConnectionResult(val id: String, val isAlarm: Boolean)

    /**
     * Connects to another user's alarm via a connection code.
     * @param code The connection code to use
     * @return ConnectionResult containing the ID and alarm status if successful, null otherwise
     */
    suspend fun connect(code: String?): ConnectionResult? {
        /**
         * The trace is started before the try so the finally block stops it on every exit,
         * including the early returns.
         */
        val trace: Trace = PerformanceTracer.start("CCH.connCodeInput")
        try {
            // The prefix is the connect deep-link template with its placeholder removed, so a
            // pasted full link can be reduced to the bare code.
            val strPrefix: String = resString(R.string.app_deeplink_connect)
                .replace(resString(R.string.app_deeplink_connect_placeholder), "")
            // A null code returns null without showing any dialog. The prefix has already been
            // computed at this point.
            if (code == null) return null
            // Strip everything but ASCII letters and digits from both ends
            var trimmedCode: String =
                code.trim { c: Char -> !(c in '0'..'9' || c in 'A'..'Z' || c in 'a'..'z') }
            if (trimmedCode.startsWith(strPrefix)) {
                // replace removes every occurrence of the prefix, not only the leading one that
                // startsWith matched.
                trimmedCode = trimmedCode.replace(strPrefix, "")
            }
            // Input made only of punctuation or whitespace is empty after trimming, so it returns
            // null silently.
            if (trimmedCode.isBlank()) return null
            // Connecting to your own code is rejected with a dialog before any network call is
            // made.
            if (trimmedCode == PreferenceHelper.getOwnConnectCode()) {
                DialogHelper.launchMessageDialogStart(
                    "connectToMyselfErr",
                    R.string.msg_connectyourself
                )
                return null
            }
            val myProfile: Profile = ProfileRepositoryOwn.getMyProfile()
            val request = ConnectRequest(trimmedCode, myProfile.nameOrDefault())
            // The configured value is in seconds and withTimeout expects milliseconds, so 30
            // becomes 30000.
            val timeout: Long = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
            // getAndIncrement returns the value before the increment. Each call gets its own id,
            // which pairs its outgoing and incoming log lines.
            val callId: Int = RequestCounter.counter.getAndIncrement()
            // The send time uses the offset-corrected clock, which is the same clock the helper
            // uses when it computes elapsed time.
            val sent: Long = System.currentTimeMillis() + TimeConstants.timeOffset
            val wrapper: FunctionResponseWrapper<ConnectResponse> = callServerFunction(
                "membershipConnect",
                request,
                "connect",
                timeout,
                callId,
                sent,
                ConnectResponse::class.java
            )
            // A null result from getIfSuccess ends the method with null and no success dialog.
            val response: ConnectResponse = wrapper.getIfSuccess(
                "connectErr",
                R.string.msg_connecttitle
            ) ?: return null
            DialogHelper.launchMessageDialogStart(
                "connectOk",
                R.string.msg_connectestsuccess
            )
            // The result carries the server-reported id and alarm flag for the caller to act on.
            return ConnectionResult(response.getId(), response.isAlarm())
        } catch (t: Throwable) {
            // Any throwable raised in the try block, such as from the profile lookup, is reported
            // here. The user then sees the generic failure message.
            WTApplication.errors.reportError(t, "CCH.connCodeInput", false)
            DialogHelper.launchMessageDialogStart(
                "connectCatch",
                R.string.msg_wentwrong
            )
            return null
        } finally {
            trace.stop()
        }
    }

    /**
     * Disconnects from another user's alarm.
     * @param id The ID of the user to disconnect from
     * @return true if disconnection was successful, false otherwise
     */
    suspend fun disconnect(id: String?): Boolean {
        val trace: Trace = PerformanceTracer.start("CCH.disconnect")
        try {
            // A null id returns false without tracing any network work.
            if (id == null) return false
            val myProfile: Profile = ProfileRepositoryOwn.getMyProfile()
            val request = DisconnectRequest(id, myProfile.nameOrDefault())
            // The timeout is converted from seconds to milliseconds, as in connect.
            val timeout: Long = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
            val callId: Int = RequestCounter.counter.getAndIncrement()
            val sent: Long = System.currentTimeMillis() + TimeConstants.timeOffset
            val name = "membershipDisconnect"
            val wrapper: FunctionResponseWrapper<DisconnectResponse> = callServerFunction(
                name,
                request,
                "disconnect",
                timeout,
                callId,
                sent,
                DisconnectResponse::class.java
            )
            // An unsuccessful wrapper yields null, and the method then returns false without the
            // success dialog.
            val response: DisconnectResponse = wrapper.getIfSuccess(
                "disconnectErr",
                R.string.msg_disconnecttitle
            ) ?: return false
            DialogHelper.launchMessageDialogStart(
                "disconnectOk",
                R.string.msg_disconnectsuccess
            )
            return true
        } catch (t: Throwable) {
            WTApplication.errors.reportError(t, "CCH.disconnect", false)
            DialogHelper.launchMessageDialogStart(
                "disconnectCatch",
                R.string.msg_wentwrong
            )
            return false
        } finally {
            trace.stop()
        }
    }

    /**
     * Leaves another user's alarm.
     * @param id The ID of the alarm to leave
     * @return true if leaving was successful, false otherwise
     */
    suspend fun leaveAlarm(id: String?): Boolean {
        val trace: Trace = PerformanceTracer.start("CCH.leaveAlarm")
        try {
            if (id == null) return false
            // This is the timeout in seconds, converted to milliseconds on the next line.
            val sbTime: Int = RemoteConfig.getConfig().requestTimeoutSecCommon
            val cms: Long = sbTime * 1000L
            val name = "leaveAlarm"
            val number: Int = RequestCounter.counter.getAndIncrement()
            val time2: Long = System.currentTimeMillis() + TimeConstants.timeOffset
            // Unlike the other requests, this one carries only the alarm id and no profile name.
            val sbTime2 = LeaveAlarmRequest(id)
            val wrapper: FunctionResponseWrapper<LeaveAlarmResponse> = callServerFunction(
                name,
                sbTime2,
                "leaveAlarm",
                cms,
                number,
                time2,
                LeaveAlarmResponse::class.java
            )
            // The explicit null check that follows has the same effect as the elvis return used in
            // connect and disconnect.
            val response: LeaveAlarmResponse? = wrapper.getIfSuccess(
                "leaveAlarmErr",
                R.string.msg_leavealarmtitle
            )
            if (response == null) return false
            DialogHelper.launchMessageDialogStart(
                "leaveAlarmOk",
                R.string.msg_leavealarmsuccess
            )
            return true
        } catch (t: Throwable) {
            WTApplication.errors.reportError(t, "CCH.leaveAlarm", false)
            DialogHelper.launchMessageDialogStart(
                "leaveAlarmCatch",
                R.string.msg_wentwrong
            )
            return false
        } finally {
            trace.stop()
        }
    }

    /**
     * Calls the server function [name] with [request] serialized to JSON, giving up after [timeout] ms.
     * Failures are logged and returned as an unsuccessful wrapper.
     */
    private suspend fun <T : ApiResponse> callServerFunction(
        name: String,
        request: Any,
        fnid: String,
        timeout: Long,
        callid: Int,
        sent: Long,
        cls: Class<T>
    ): FunctionResponseWrapper<T> {
        // Every failure inside this helper, including a timeout, is caught and turned into an
        // unsuccessful wrapper, so callers receive a value instead of an exception.
        try {
            // When not signed in, a forced authentication check is tried once. The call is
            // abandoned only if the user is still signed out afterwards.
            if (!Authentication.isSignedIn()) {
                Authentication.checkAuthenticationForced(AlertTags.build(fnid, "notLoggedIn"))
                if (!Authentication.isSignedIn()) {
                    DialogHelper.showToast("You have to be online!", true)
                    // This early return skips the analytics event and the timeout flag, because no
                    // request was sent.
                    return FunctionResponseWrapper<T>(null, "Not authenticated.")
                }
            }
            // The request goes to the callable function as a JSON string, not as a map. The same
            // string is logged so the payload can be traced by call id.
            val cmds: String = NavigationHelper.repository.toJson(request)
            AnalyticsLogger.logToCrashlytics("-> $callid $name ($fnid): $cmds")
            // withTimeout throws TimeoutCancellationException once the limit is passed. The catch
            // block below flags that case in the returned wrapper.
            return withTimeout(timeout) {
                val task = DatabaseHolder.getFunctions().getHttpsCallable(name).call(cmds)
                // Task errors are logged as ERR1 through the callback, which returns an
                // ErrorHandledResult. The result can still be null, which is why the next line
                // uses safe calls.
                val taskResult = TaskAwaiter.await(
                    task,
                    fnid,
                    { e: Exception ->
                        AnalyticsLogger.logError(
                            e,
                            "<- $callid $name ERR1 ($fnid)",
                            false
                        )
                        ErrorHandledResult()
                    },
                    true,
                    false
                )
                // A missing result or missing data becomes an empty string, and that string is
                // passed on to fromJson.
                val its: String = taskResult?.data?.toString() ?: ""
                AnalyticsLogger.logToCrashlytics(
                    "<- $callid $name ($fnid) ${System.currentTimeMillis() + TimeConstants.timeOffset - sent} ms: $its"
                )
                // The reply is parsed into the caller's response class, so one helper serves all
                // three response types.
                val data = NavigationHelper.repository.fromJson(its, cls)
                // Elapsed time is now minus the send time on the same clock. For example, sent at
                // 1000 and finished at 1250 gives 250 ms.
                AnalyticsLogger.logAnalyticsEvent(
                    "wta_call_serverfun",
                    arrayOf(
                        kotlin.Pair("item_name", name),
                        kotlin.Pair("ellapsed", (System.currentTimeMillis() + TimeConstants.timeOffset - sent)),
                        kotlin.Pair("success", AppUtils.toTriState(true))
                    ),
                    false
                )
                FunctionResponseWrapper<T>(data)
            }
        } catch (t: Throwable) {
            // The failure event records the same fields as the success event, with success set to
            // false.
            val ellapsed: Long = System.currentTimeMillis() + TimeConstants.timeOffset - sent
            AnalyticsLogger.logAnalyticsEvent(
                "wta_call_serverfun",
                arrayOf(
                    kotlin.Pair("item_name", name),
                    kotlin.Pair("ellapsed", ellapsed),
                    kotlin.Pair("success", AppUtils.toTriState(false))
                ),
                false
            )
            // The message is built with the call id and ERR2 so it pairs with the outgoing log
            // line, and the original throwable is kept as its cause.
            val arg = "<- $callid $name ERR2 ($fnid) ${System.currentTimeMillis() + TimeConstants.timeOffset - sent} ms"
            AnalyticsLogger.logException(Exception(arg, t), null, true)
            // The third argument is true only when the timeout was exceeded, which separates slow
            // calls from other errors.
            return FunctionResponseWrapper<T>(
                null,
                t.message ?: "Unknown network error.",
                t is TimeoutCancellationException
            )
        }
    }
}
