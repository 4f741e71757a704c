/*
 * One device entry with a duid, a last-active number and a name, listed by RestoreResponse.
 */
package app.account.sync

data class RestoreDeviceItem(
    val duid: String,
    val lastactive: Long,
    val name: String
)
