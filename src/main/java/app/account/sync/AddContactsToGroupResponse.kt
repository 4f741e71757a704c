/*
 * Reply with only the shared status fields; checkData never flags a data problem.
 */
package app.account.sync

/** Add contacts response. */
data class AddContactsToGroupResponse (
    override val errormsg : String?,
    override val success : Boolean,
): ApiResponse {
    override fun checkData(): Exception? = null
}
