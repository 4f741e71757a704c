/*
 * Sends the removeEmailFromDevice server request built from the device id, password, user id and
 * signed-in email. It raises EmailAuthenticator.isRemovingEmail, signs in once if needed, runs
 * ServerFunctionCall under the remote-configured timeout, and on non-cancellation failures logs an
 * analytics event and an ERR2 exception. A response that getIfSuccess lets through triggers the
 * removed-email dialog and, for this device's own user, a reload of that user's data from the
 * server. The response or null ends up in resultRef.element.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.StringBuilderUtils
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import kotlinx.coroutines.withTimeout
import tags.AlertTags
import firebase.AnalyticsLogger
import firebase.Authentication
import kotlin.jvm.internal.Ref
import app.network.RequestCounter
import app.account.sync.FunctionResponseWrapper
import app.account.sync.RemoveEmailRequest
import app.account.sync.RemoveEmailResponse
import app.bralatra.connection.RemoteConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import app.bralatra.deviceuser.DeviceUserRepository

/**
 * The constructor values go into the request unchecked; unlike the change-password request, no
 * input is validated here.
 */
class RemoveEmailFromDeviceMutex(
    private val resultRef: Ref.ObjectRef<RemoveEmailResponse?>,
    private val deviceId: String?,
    private val password: String?,
    private val userId: String,
    private val signedInEmail: String?
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The flag is raised here but never lowered in this method; RemoveEmailFromDeviceDone
        // lowers it.
        EmailAuthenticator.isRemovingEmail.postValue(true)
        val removeEmailRequest = RemoveEmailRequest(
            deviceId,
            password,
            userId,
            signedInEmail
        )
        val tag = "removeEmail"
        val functionName = "removeEmailFromDevice"
        val timeoutMillis = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
        val startTime = System.currentTimeMillis() + TimeConstants.timeOffset
        val callId = RequestCounter.counter.getAndIncrement()
        val result: FunctionResponseWrapper<RemoveEmailResponse> = try {
            // Tries to sign in once before giving up.
            var signedIn = Authentication.isSignedIn()
            if (!signedIn) {
                Authentication.checkAuthenticationForced(AlertTags.join(tag, "notLoggedIn"))
                signedIn = Authentication.isSignedIn()
            }
            // When sign-in still fails, the error wrapper is returned rather than thrown, so no
            // ERR2 log or failure event is written.
            if (!signedIn) {
                DialogHelper.showToast("You have to be online!", true)
                FunctionResponseWrapper(null, "Not authenticated.")
            } else {
                val requestJson = NavigationHelper.getGson().toJson(removeEmailRequest)
                AnalyticsLogger.logToCrashlytics("-> $callId $functionName ($tag)")
                withTimeout(timeoutMillis) {
                    ServerFunctionCall(
                        RemoveEmailResponse::class.java,
                        functionName,
                        requestJson,
                        tag,
                        callId,
                        startTime
                    )(this)
                }
            }
        } catch (th: Throwable) {
            // Only plain cancellation is rethrown; a TimeoutCancellationException falls through to
            // logging and a wrapper whose timeout flag is true.
            if (th is CancellationException && th !is TimeoutCancellationException) throw th
            val elapsedTime = System.currentTimeMillis() + TimeConstants.timeOffset - startTime
            AnalyticsLogger.logAnalyticsEvent(
                "wta_call_serverfun",
                arrayOf(
                    "item_name" to functionName,
                    "ellapsed" to elapsedTime,
                    "success" to AppUtils.toTriState(false)
                ),
                false
            )
            val builder = StringBuilder()
            builder.append("<- ")
            builder.append(callId)
            builder.append(' ')
            builder.append(functionName)
            builder.append(" ERR2 (")
            // The elapsed part is appendAndGetTime's return plus timeOffset minus startTime,
            // matching the formula ServerFunctionCall uses on success.
            val errorMessage = builder.append(
                StringBuilderUtils.appendAndGetTime(builder, tag, ") ") + TimeConstants.timeOffset - startTime
            ).append(" ms").toString()
            AnalyticsLogger.logException(Exception(errorMessage, th), null, true)
            FunctionResponseWrapper(
                null,
                th.message ?: "Unknown network error.",
                th is TimeoutCancellationException
            )
        }
        val response = result.getIfSuccess("removeEmailErr", R.string.msg_removingemail)
        // Any non-null response counts as removed here; no success field is checked before the
        // dialog shows.
        if (response != null) {
            DialogHelper.launchMessageDialogStart(
                "removeEmailOk",
                R.string.msg_emailremoved
            )
            // The reload runs only when the affected user is this device's own user, so that
            // user's local data reflects the removal.
            if (userId == Authentication.getDeviceUser()) {
                DeviceUserRepository.reloadOwnDeviceUserDataFromServer()
            }
        }
        resultRef.element = response
    }
}
