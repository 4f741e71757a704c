/*
 * The current profile id is read afresh from Authentication on every access.
 */
package firebase

/** The signed-in session: this device's user id, which is also its own profile id (puid). */
object UserSession {
    val currentPuid: String get() = Authentication.getDeviceUser()
}
