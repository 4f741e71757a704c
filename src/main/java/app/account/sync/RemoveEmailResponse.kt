/*
 * Email removal reply; checkData always returns null, so no content check applies.
 */
package app.account.sync

data class RemoveEmailResponse (
    override val errormsg: String?,
    override val success: Boolean,
): ApiResponse{
    override fun checkData(): Exception? {
        return null
    }
}
