/*
 * Holds nullable email, pin and token values for a backup call.
 */
package app.account.sync

data class BackupRequest(
    val email: String?,
    val pin: String?,
    val token: String?,
)
