/*
 * Passes the alert tag AlertTags.forTag gives for this tag to a forced authentication check.
 */
package app.bralatra.engine

import tags.AlertTags
import firebase.Authentication

suspend fun handleAuthException(tag: String) {
    val seen = AlertTags.forTag(tag, "dbAuthExc")
    Authentication.checkAuthenticationForced(seen)
}
