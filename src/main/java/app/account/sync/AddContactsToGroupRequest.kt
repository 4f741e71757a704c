/*
 * Request body carrying a guid and a list of puids to add.
 */
package app.account.sync

data class AddContactsToGroupRequest(
    val guid: String,
    val puids: List<String>,
)
