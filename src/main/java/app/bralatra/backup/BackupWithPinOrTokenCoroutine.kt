/*
 * Sends a backup request to the backupWithPinOrToken cloud function and writes the parsed reply,
 * or null, into the caller's resultHolder. It first validates the credentials, then makes sure the
 * user is signed in. It makes the call through functionCallParsedCoroutine under a remote-config
 * timeout. Every failure except a real cancellation is logged and turned into an error wrapper.
 * Only a successful result shows the verified dialog.
 */
package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.BackupRequest
import app.account.sync.BackupResponse
import app.account.sync.FunctionResponseWrapper
import tags.AlertTags
import app.bralatra.connection.RemoteConfig
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.StringBuilderUtils
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.network.RequestCounter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun backupWithPinOrToken(
   resultHolder: Ref.ObjectRef<BackupResponse?>,
   email: String?, password: String?, token: String?
) {
   // The flag is raised before validation, so observers see the backup as started even when the
   // function returns early below.
   EmailAuthenticator.isBackingUp.postValue(true)
   // Email and password are used only when both are non-blank and the email is valid; otherwise a
   // non-blank token is required. For example, a valid email, a blank password and token "abc"
   // still proceed, and all three values go into the request.
   if ((email == null || email.isBlank() || !EmailAuthenticator.isValidEmail(email)) || (password == null || password.isBlank())) {
      if (token == null || token.isBlank()) {
         resultHolder.element = null
         return
      }
   }
   val data = BackupRequest(email, password, token)
   val tag = "backupWpot"
   val functionName: String = "backupWithPinOrToken"
   // The config value is in seconds; for example, 30 becomes 30000 ms for withTimeout.
   val timeoutMs = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
   // The same timeOffset is added when elapsed time is measured, so the two offsets cancel in the
   // difference.
   val startTime: Long = (System.currentTimeMillis() + TimeConstants.timeOffset)
   // A process-wide sequence number that ties the "->" and "<-" log lines of this call together.
   val attempt: Int = RequestCounter.counter.getAndIncrement()
   val data2: FunctionResponseWrapper<BackupResponse> = try {
      // A forced authentication attempt runs only when not signed in, and the state is checked
      // again afterwards.
      if (!Authentication.isSignedIn()) Authentication.checkAuthenticationForced(AlertTags.buildTag(tag, "notLoggedIn"))
      if (!Authentication.isSignedIn()) { DialogHelper.showToast("You have to be online!", true)
         FunctionResponseWrapper<BackupResponse>(null, "Not authenticated.") }
      else {
         val requestJson = NavigationHelper.getGson().toJson(data)
         Analytics.logToCrashlytics("-> $attempt $functionName ($tag)")
         withTimeout(timeoutMs) {
            functionCallParsedCoroutine(functionName, requestJson, tag, attempt, startTime)
         }
      }
   } catch (e: Throwable) {
      // A real cancellation is rethrown so the coroutine still cancels, while a timeout falls
      // through and is reported like any other error.
      if (e is CancellationException && e !is TimeoutCancellationException) throw e
      val elapsedMs = (System.currentTimeMillis() + TimeConstants.timeOffset - startTime)
      Analytics.logAnalyticsEvent("wta_call_serverfun",
         arrayOf("item_name" to functionName, "ellapsed" to elapsedMs, "success" to AppUtils.toTriState(false)), false)
      Analytics.logException(Exception(buildString {
         append("<- "); append(attempt); append(" "); append(functionName)
         append(" ERR2 ("); append(StringBuilderUtils.appendAndGetTime(this, tag, ") ") + TimeConstants.timeOffset - startTime)
         append(" ms")
      }, e), null, true)
      // The third argument marks whether the failure was a timeout.
      FunctionResponseWrapper<BackupResponse>(null, e.message ?: "Unknown network error.", e is TimeoutCancellationException)
   }
   // data3 is null unless the wrapper reports success, and only then does the verified dialog
   // appear.
   val data3 = data2.getIfSuccess("backupWpotErr", R.string.msg_pinauth)
   if (data3 != null) DialogHelper.launchMessageDialogStart("backupWpotOk", R.string.msg_pinverified)
   resultHolder.element = data3
}
