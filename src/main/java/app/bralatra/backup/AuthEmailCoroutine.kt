/*
 * Requests an e-mail PIN from the server after making sure a user is signed in. When there is
 * still no sign-in, it shows a toast and returns an error wrapper without any network call.
 * Otherwise it returns the server call's wrapper as it is.
 */
package app.bralatra.backup

import app.account.sync.AuthEmailRequest
import app.account.sync.AuthEmailResponse
import app.account.sync.FunctionResponseWrapper
import tags.AlertTags
import app.bralatra.connection.RemoteConfig
import app.bralatra.engine.DialogHelper
import firebase.Authentication
import firebase.Functions

/**
 * Calls the "authEmail" server function, which sends a PIN to the e-mail address: sign-in is
 * forced once when missing, then the call goes through the generic Functions.call (common request
 * timeout; every failure comes back as an error wrapper, a timeout flagged as such).
 */
internal suspend fun authEmailCoroutine(
   request: AuthEmailRequest,
   tag: String
): FunctionResponseWrapper<AuthEmailResponse> {
   if (!Authentication.isSignedIn()) Authentication.checkAuthenticationForced(AlertTags.buildTag(tag, "notLoggedIn"))
   // Still signed out after the forced check, so no server call is made.
   if (!Authentication.isSignedIn()) {
      DialogHelper.showToast("You have to be online!", true)
      return FunctionResponseWrapper(null, "Not authenticated.")
   }
   // The configured timeout is in seconds; for example, 30 becomes 30000 ms.
   return Functions.call("authEmail", request, tag, RemoteConfig.getConfig().requestTimeoutSecCommon * 1000L)
}
