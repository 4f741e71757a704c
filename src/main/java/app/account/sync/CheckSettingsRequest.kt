/*
 * Joins the given reference ids into one string for the refids field.
 */
package app.account.sync

data class CheckSettingsRequest(
    val refids: String
) {

    companion object {
        const val REFID_DELIMITER = ","

        /**
         * The list is joined with commas, so ["a","b"] becomes "a,b" and an empty list becomes "".
         */
        fun create(refids: List<String>) =
            CheckSettingsRequest(refids.toList().joinToString(REFID_DELIMITER))
    }
}
