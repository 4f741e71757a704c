/*
 * Sends the changePasswordOfDevice server request with this device's stored password and either an
 * email with a password or a credential. It raises EmailAuthenticator.isRestoring first, signs in
 * once if needed, and runs ServerFunctionCall under a timeout set by remote config. Any failure
 * other than plain cancellation becomes an analytics event, an ERR2 exception log and an error
 * wrapper. The reply passes through getIfSuccess into resultRef.element, and isRestoring is
 * lowered when the input is rejected or no successful response comes back.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.PreferenceHelper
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
import app.account.sync.ChangePasswordRequest
import app.account.sync.ChangePasswordResponse
import app.account.sync.FunctionResponseWrapper
import app.bralatra.connection.RemoteConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * invoke returns Unit, so the outcome goes out through resultRef.element; it is set to null when
 * the input is rejected.
 */
class ChangePasswordOfDeviceMutex(
    private val resultRef: Ref.ObjectRef<ChangePasswordResponse?>,
    private val email: String?,
    private val password: String?,
    private val credential: String?,
    private val userId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val isRestoring = EmailAuthenticator.isRestoring
        // The flag is posted before validation, so the early return below has to clear it again.
        isRestoring.postValue(true)
        // The request needs either a valid email with a password or the credential.
        if ((email.isNullOrBlank() || !EmailAuthenticator.isValidEmail(email) || password.isNullOrBlank()) &&
            credential.isNullOrBlank()
        ) {
            isRestoring.postValue(false)
            resultRef.element = null
            return
        }
        // This device's password (created on first use), which the restored device takes over.
        // It is read before the try, so a failure here is not logged as ERR2.
        val devicePassword = PreferenceHelper.getOrCreateUniqueId("devicePassword", 4).first
        val changePasswordRequest = ChangePasswordRequest(
            email,
            password,
            userId,
            devicePassword,
            credential
        )
        val tag = "changePwd"
        val functionName = "changePasswordOfDevice"
        // requestTimeoutSecCommon is in seconds; a value of 30 gives a 30000 ms limit, and
        // multiplying by 1000L makes the result a Long.
        val timeoutMillis = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
        val startTime = System.currentTimeMillis() + TimeConstants.timeOffset
        // The counter is shared across calls, so the "->" line and its "<-" result lines carry the
        // same number and can be paired.
        val callId = RequestCounter.counter.getAndIncrement()
        val result: FunctionResponseWrapper<ChangePasswordResponse> = try {
            // Tries to sign in once before giving up.
            var signedIn = Authentication.isSignedIn()
            if (!signedIn) {
                Authentication.checkAuthenticationForced(AlertTags.join(tag, "notLoggedIn"))
                signedIn = Authentication.isSignedIn()
            }
            if (!signedIn) {
                DialogHelper.showToast("You have to be online!", true)
                // The error wrapper is returned, not thrown, so this path skips the failure
                // analytics event and the ERR2 log.
                FunctionResponseWrapper(null, "Not authenticated.")
            } else {
                val requestJson = NavigationHelper.getGson().toJson(changePasswordRequest)
                AnalyticsLogger.logToCrashlytics("-> $callId $functionName ($tag)")
                withTimeout(timeoutMillis) {
                    ServerFunctionCall(
                        ChangePasswordResponse::class.java,
                        functionName,
                        requestJson,
                        tag,
                        callId,
                        startTime
                    )(this)
                }
            }
        } catch (th: Throwable) {
            // Plain cancellation is rethrown so the coroutine stops as asked; a timeout from
            // withTimeout is handled as an ordinary failure.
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
            // The number appended is appendAndGetTime's return value plus timeOffset minus
            // startTime. If it returns 10000 with offset 0 and startTime 8800, the message ends in
            // "1200 ms".
            val errorMessage = builder.append(
                StringBuilderUtils.appendAndGetTime(builder, tag, ") ") + TimeConstants.timeOffset - startTime
            ).append(" ms").toString()
            AnalyticsLogger.logException(Exception(errorMessage, th), null, true)
            // The third argument is true only for a timeout, which keeps it distinct from other
            // errors.
            FunctionResponseWrapper(
                null,
                th.message ?: "Unknown network error.",
                th is TimeoutCancellationException
            )
        }
        val response = result.getIfSuccess("changePwdErr", R.string.msg_restoringdevice)
        // After a successful response, the flag stays raised.
        if (response == null || !response.success) {
            EmailAuthenticator.isRestoring.postValue(false)
        }
        resultRef.element = response
    }
}
