/*
 * Carries an email address and an isbackup flag as one request body.
 */
package app.account.sync

data class AuthEmailRequest(
    val email: String,
    val isbackup: Boolean
)
