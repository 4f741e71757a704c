/*
 * Holds a password change request with nullable credentials plus a required target duid and
 * password.
 */
package app.account.sync

data class ChangePasswordRequest(
    val email: String?,
    val pin: String?,
    val targetduid: String,
    val targetpassword: String,
    val token: String?,
)
