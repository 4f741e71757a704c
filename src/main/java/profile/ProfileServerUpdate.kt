/*
 * Delegates to updateProfileFromServer for the given uid and does nothing else.
 */
package profile

suspend fun ProfileRepository.Companion.profileServerUpdate(uid: String) {
  updateProfileFromServer(uid)
}
