/*
 * Holds a success flag, an optional error and the deleted ids as one comma-separated string.
 */
package app.account.sync

data class CheckSettingsResponse(
        override val errormsg: String?,
        override val success: Boolean,
        val deletedids: String
) : ApiResponse {
    override fun checkData(): Exception? {
        return null
    }

    /**
     * Splits on commas, trims each part and drops blank ones, so "a, ,b" yields [a, b] and ""
     * yields an empty list.
     */
    fun deletedIdsList() : List<String> {
        return deletedids.split(",").map { it.trim() }.filter { !it.isBlank() }.toList()
    }

}
