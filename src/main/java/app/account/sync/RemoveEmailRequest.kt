/*
 * Holds an email removal request with nullable credentials and a required target duid.
 */
package app.account.sync

data class RemoveEmailRequest(
    val email: String?,
    val pin: String?,
    val targetduid: String,
    val token: String?,
)
