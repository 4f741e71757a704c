/*
 * Creates a group and adds contacts to it by calling server-side callable functions, and shows
 * dialogs or toasts with the outcome. Both public methods build a request, try signing in once if
 * needed, and serialize the request to JSON. They then run callServerFunction under a timeout
 * taken from remote config. A failure in that step becomes a failed FunctionResponseWrapper and is
 * logged with success 0, while callServerFunction logs success 1. Timestamps are the local clock
 * plus serverOffsetMillis. An outer catch shows a generic error dialog, and finally stops the
 * performance trace.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.functions.HttpsCallableResult
import app.bralatra.connection.RemoteConfig
import app.bralatra.navigation.NavigationHelper
import app.account.sync.ApiResponse
import app.bralatra.navigation.TimeConstants
import app.network.RequestCounter
import db.PerformanceTracer
import app.bralatra.datetime.ErrorHandledResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.account.sync.AddContactsToGroupRequest
import app.account.sync.AddContactsToGroupResponse
import app.account.sync.CreateGroupRequest
import app.account.sync.CreateGroupResponse
import app.account.sync.FunctionResponseWrapper
import tasks.TaskAwaiter
import app.bralatra.engine.DialogHelper
import androidx.activity.resString as getString
import tags.AlertTags.Companion.format as tagOf
import androidx.activity.toInt
import kotlin.reflect.KClass

object GroupCreator {

    suspend fun createGroup(title: String?): String? {

        // Started before the try so the finally block can stop it on every exit path.
        val t = PerformanceTracer.start("GC.create")
        try {
            // A null title, or one like "   " that trims to blank, falls back to the default
            // group-name string resource.
            val safetitle = title?.trim().takeUnless { it.isNullOrBlank() } ?: getString(R.string.alarm_groupdefaultname)
            val request = CreateGroupRequest(groupname = safetitle)
            // The config value is in seconds, so 20 becomes a 20000 ms limit for withTimeout.
            val timeout = RemoteConfig.config().requestTimeoutSecCommon * 1000L
            // This start time is reused for the elapsed time in the catch below and is passed to
            // callServerFunction as dt1, so both paths measure from the same moment.
            val now = System.currentTimeMillis() + TimeConstants.serverOffsetMillis
            // getAndIncrement gives each call its own number, so the "->" request log line can be
            // paired with its "<-" reply or error line.
            val reqno = RequestCounter.counter.getAndIncrement()
            val response: FunctionResponseWrapper<CreateGroupResponse> = try {
                // a missing sign-in is attempted once before the call is given up
                val signedIn = Authentication.isSignedIn() || run {
                    Authentication.signIn(tagOf("createGroup", "notLoggedIn"))
                    Authentication.isSignedIn()
                }
                if (signedIn) {
                    val requestJson = NavigationHelper.repository.toJson(request)
                    AnalyticsLogger.logToCrashlytics("-> $reqno createGroup (createGroup): $requestJson")
                    // When the limit is exceeded, withTimeout throws TimeoutCancellationException,
                    // which the catch below turns into a failed wrapper.
                    withTimeout(timeout) {
                        callServerFunction(
                            reqno, "createGroup",
                            requestJson,
                            "createGroup", now, CreateGroupResponse::class
                        )
                    }
                } else {
                    DialogHelper.showToast(text = "You have to be online!", textLong = true)
                    FunctionResponseWrapper(null, "Not authenticated.")
                }
            } catch (e: Throwable) {
                // Both terms carry the same serverOffsetMillis, so the offset cancels and only the
                // real duration remains.
                val elapsed = System.currentTimeMillis() + TimeConstants.serverOffsetMillis - now
                AnalyticsLogger.logAnalyticsEvent("wta_call_serverfun", arrayOf(Pair(FirebaseAnalytics.Param.ITEM_NAME, "createGroup"), Pair("ellapsed", elapsed), Pair("success", false.toInt())), false)
                AnalyticsLogger.recordException(Exception("<- $reqno createGroup ERR2 (createGroup) ${System.currentTimeMillis() + TimeConstants.serverOffsetMillis - now} ms", e), null, true)
                // The third argument records whether the failure was a timeout, and a null
                // exception message falls back to a fixed text.
                FunctionResponseWrapper(null, e.message ?: "Unknown network error.", e is TimeoutCancellationException)
            }
            // Only a non-null result from getIfSuccess shows the success dialog and returns the
            // new puid; otherwise control falls through to the final return null.
            return response.getIfSuccess("createGroupErr", R.string.msg_creategrouptitle)?.let {
                DialogHelper.launchMessageDialogStart(tag = "createGroupOk", titleID = R.string.msg_creategroupsuccess)
                return it.puid
            }
        } catch (e: Throwable) {
            // Errors thrown outside the inner try, such as reading remote config or building the
            // request, end up here rather than in the network catch.
            WTApplication.errors.handleError(e = e, logWhere = "GC.create", false)
            DialogHelper.launchMessageDialogStart(tag = "createGroupCatch", titleID = R.string.msg_wentwrong)
        } finally {
            t.stop()
        }
        return null
    }

    suspend fun addContactsToGroup(puid: String, userIds: List<String>): Boolean {
        val t = PerformanceTracer.start("GC.addContactsToGroup")
        try {
            // An empty list counts as success without signing in or calling the server; the
            // finally block still stops the trace.
            if (userIds.isEmpty()) return true

            // The puid parameter is sent as the group's guid, and the contact ids are sent as
            // puids.
            val request = AddContactsToGroupRequest(
                guid = puid,
                puids = userIds
            )
            val timeout = RemoteConfig.config().requestTimeoutSecCommon * 1000L
            val now = System.currentTimeMillis() + TimeConstants.serverOffsetMillis
            val reqno = RequestCounter.counter.getAndIncrement()
            val response: FunctionResponseWrapper<AddContactsToGroupResponse> = try {
                // a missing sign-in is attempted once before the call is given up
                val signedIn = Authentication.isSignedIn() || run {
                    Authentication.signIn(tagOf("addContactsToGroup", "notLoggedIn"))
                    Authentication.isSignedIn()
                }
                if (signedIn) {
                    val requestJson = NavigationHelper.repository.toJson(request)
                    AnalyticsLogger.logToCrashlytics("-> $reqno addContactsToGroup (addContactsToGroup): $requestJson")
                    withTimeout(timeout) {
                        callServerFunction(
                            reqno, "addContactsToGroup",
                            requestJson,
                            "addContactsToGroup", now, AddContactsToGroupResponse::class
                        )
                    }
                } else {
                    DialogHelper.showToast(text = "You have to be online!", textLong = true)
                    FunctionResponseWrapper(null, "Not authenticated.")
                }
            } catch (e: Throwable) {
                val elapsed = System.currentTimeMillis() + TimeConstants.serverOffsetMillis - now
                AnalyticsLogger.logAnalyticsEvent("wta_call_serverfun", arrayOf(Pair(FirebaseAnalytics.Param.ITEM_NAME, "addContactsToGroup"), Pair("ellapsed", elapsed), Pair("success", false.toInt())), false)
                AnalyticsLogger.recordException(Exception("<- $reqno addContactsToGroup ERR2 (addContactsToGroup) ${System.currentTimeMillis() + TimeConstants.serverOffsetMillis - now} ms", e), null, true)
                FunctionResponseWrapper(null, e.message ?: "Unknown network error.", e is TimeoutCancellationException)
            }
            // Both a null result and a response whose success flag is false give false.
            return response.getIfSuccess("addContactsToGroupErr", R.string.msg_addcontactstogrouptitle)?.success ?: false

        } catch (e: Throwable) {
            WTApplication.errors.handleError(e = e, logWhere = "GC.addContactsToGroup", false)
            DialogHelper.launchMessageDialogStart(tag = "addContactsToGroupCatch", titleID = R.string.msg_wentwrong)
        } finally {
            t.stop()
        }
        // Reached only after the outer catch has handled an error.
        return false
    }

    /**
     * Awaits the callable through TaskAwaiter and parses the returned data into the requested
     * response class. Its failure callback logs an ERR1 line tagged with reqno. Anything that is
     * thrown here, parsing included, propagates to the caller's inner catch, which records it as
     * ERR2.
     */
    private suspend fun <T : ApiResponse> callServerFunction(reqno: Int, fname: String, argsjson: String?, traceMark: String, dt1: Long, type: KClass<T>): FunctionResponseWrapper<T> {
        val result: HttpsCallableResult = TaskAwaiter.await(DatabaseHolder.getFunctions().getHttpsCallable(fname).call(argsjson),
            traceMark,
            fun (err: Exception): ErrorHandledResult {
                AnalyticsLogger.logError(err, "<- $reqno $fname ERR1 ($traceMark)", false)
                return ErrorHandledResult()
            },
            reportFailure = true
        )
        // Null result data is replaced by an empty string before it is logged and parsed.
        val resulttxtz = result.data?.toString() ?: ""
        AnalyticsLogger.logToCrashlytics("<- $reqno $fname ($traceMark) ${System.currentTimeMillis() + TimeConstants.serverOffsetMillis - dt1} ms: $resulttxtz")
        val serverresponse = NavigationHelper.repository.fromJson(resulttxtz, type.java)
        // Taken after parsing, so the logged elapsed time includes deserialization as well as the
        // network round trip.
        val dt2 = System.currentTimeMillis() + TimeConstants.serverOffsetMillis
        AnalyticsLogger.logAnalyticsEvent("wta_call_serverfun", arrayOf(Pair(FirebaseAnalytics.Param.ITEM_NAME, fname), Pair("ellapsed", dt2 - dt1), Pair("success", true.toInt())), false)
        return FunctionResponseWrapper(serverresponse)
    }

}
