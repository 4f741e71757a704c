/*
 * Connect request body holding a connect code and this device's name.
 */
package app.account.sync

data class ConnectRequest(
    val connectcode : String,
    val mydevicename : String
)
