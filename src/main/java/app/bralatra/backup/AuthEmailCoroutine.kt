package app.bralatra.backup

import androidx.activity.AppUtils
import app.account.sync.AuthEmailRequest
import app.account.sync.AuthEmailResponse
import app.account.sync.FunctionResponseWrapper
import tags.AlertTags
import app.bralatra.connection.RemoteConfig
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.StringBuilderUtils
import firebase.AnalyticsLogger.Analytics
import firebase.Authentication
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.network.RequestCounter
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Calls the "authEmail" server function, which sends a PIN to the e-mail address, the same way
 * backupWithPinOrToken calls its function: sign-in is forced once when missing, the call runs
 * under the common request timeout, and every failure comes back as an error wrapper (a timeout
 * flagged as such) instead of being thrown.
 */
internal suspend fun authEmailCoroutine(
   request: AuthEmailRequest,
   tag: String
): FunctionResponseWrapper<AuthEmailResponse> {
   val functionName = "authEmail"
   val timeoutMs = RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L
   val startTime: Long = (System.currentTimeMillis() + TimeConstants.timeOffset)
   // Each call gets its own attempt number to pair its -> and <- log lines.
   val attempt: Int = RequestCounter.counter.getAndIncrement()
   return try {
      if (!Authentication.isSignedIn()) Authentication.checkAuthenticationForced(AlertTags.buildTag(tag, "notLoggedIn"))
      // Still signed out after the forced check, so no server call is made.
      if (!Authentication.isSignedIn()) { DialogHelper.showToast("You have to be online!", true)
         FunctionResponseWrapper<AuthEmailResponse>(null, "Not authenticated.") }
      else {
         val requestJson = NavigationHelper.getGson().toJson(request)
         Analytics.logToCrashlytics("-> $attempt $functionName ($tag)")
         withTimeout(timeoutMs) {
            functionCallCoroutine(functionName, requestJson, tag, attempt, startTime)
         }
      }
   } catch (e: Throwable) {
      val elapsedMs = (System.currentTimeMillis() + TimeConstants.timeOffset - startTime)
      Analytics.logAnalyticsEvent("wta_call_serverfun",
         arrayOf("item_name" to functionName, "ellapsed" to elapsedMs, "success" to AppUtils.toTriState(false)), false)
      Analytics.logException(Exception(buildString {
         append("<- "); append(attempt); append(" "); append(functionName)
         append(" ERR2 ("); append(StringBuilderUtils.appendAndGetTime(this, tag, ") ") + TimeConstants.timeOffset - startTime)
         append(" ms")
      }, e), null, true)
      FunctionResponseWrapper<AuthEmailResponse>(null, e.message ?: "Unknown network error.", e is TimeoutCancellationException)
   }
}
