/*
 * Three aliases that all return Authentication's device user id on every call.
 */
package firebase

/** This device's user id (duid) as Authentication holds it, under the names its callers use. */
object DeviceUid {
    @JvmStatic fun get(): String = Authentication.getDeviceUser()
    @JvmStatic fun getUid(): String = Authentication.getDeviceUser()
    @JvmStatic fun current(): String = Authentication.getDeviceUser()
}
