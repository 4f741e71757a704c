/*
 * Disconnect request body holding a puid and this device's name.
 */
package app.account.sync

data class DisconnectRequest(
    val puid: String,
    val mydevicename: String,
)
