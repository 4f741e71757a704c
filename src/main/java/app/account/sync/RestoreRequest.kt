/*
 * Holds nullable email, pin and token values for a restore call.
 */
package app.account.sync

data class RestoreRequest(
    val email: String?,
    val pin: String?,
    val token: String?,
)
