/*
 * Restore reply listing devices plus a hasmore flag; checkData returns an Exception for a null or
 * blank email, otherwise null.
 */
package app.account.sync

data class RestoreResponse(
    val devices: List<RestoreDeviceItem>,
    val email: String?,
    val hasmore: Boolean,
    override val errormsg: String?,
    override val success: Boolean,
): ApiResponse {
    override fun checkData(): Exception? {
        return if (email == null || email.isBlank()) Exception("Empty email!") else null
    }
}
