/*
 * Adds disabled and wrongpwd flags and a token that may be null to the success and error fields,
 * and checkData always returns null.
 */
package app.account.sync

data class SigninResponse(
        override val errormsg: String?,
        override val success: Boolean,
        val disabled: Boolean,
        val wrongpwd: Boolean,
        val token: String?
) : ApiResponse {
    override fun checkData(): Exception? {
        return null
    }
}
