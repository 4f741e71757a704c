/*
 * Carries sent and failed counts beside the success flag and optional error, and checkData always
 * returns null.
 */
package app.account.sync

data class ContributorsAttentionResponse(
        val sent: Int,
        val failed: Int,
        override val errormsg: String?,
        override val success: Boolean
) : ApiResponse {
    override fun checkData(): Exception? {
        return null
    }
}
