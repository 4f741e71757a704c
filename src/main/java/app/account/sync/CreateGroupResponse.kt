/*
 * Create-group reply; checkData flags a null or blank puid as a data error.
 */
package app.account.sync

data class CreateGroupResponse(
    override val errormsg: String?,
    override val success: Boolean,
    val puid: String?,
) : ApiResponse {
    override fun checkData() = if (puid.isNullOrBlank()) Exception("Empty puid!") else null
}
