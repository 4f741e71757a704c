/*
 * Holds only a success flag and an optional error message, and checkData always returns null.
 */
package app.account.sync

data class LeaveAlarmResponse(
    override val errormsg: String?,
    override val success: Boolean
) : ApiResponse {
    override fun checkData(): Exception? {
        return null
    }
}
