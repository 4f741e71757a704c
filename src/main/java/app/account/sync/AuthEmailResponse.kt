/*
 * Holds a success flag and an optional error message, and checkData always returns null, so it
 * adds no checks of its own.
 */
package app.account.sync

data class AuthEmailResponse(
    override val errormsg: String?,
    override val success: Boolean
) : ApiResponse {
    override fun checkData(): Exception? {
        return null
    }
}
