/*
 * Wraps a backup reply; checkData returns an Exception when email is null or blank, otherwise
 * null.
 */
package app.account.sync

data class BackupResponse (
    val email: String?,
    override val errormsg: String?,
    override val success: Boolean,
): ApiResponse{
    override fun checkData(): Exception? {
        return if (email == null || email.isBlank()) Exception("Empty email!") else null
    }
}
