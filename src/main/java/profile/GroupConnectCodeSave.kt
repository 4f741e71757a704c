/*
 * Saves the given profile through the companion's dao.insertOrUpdate, with no other processing.
 */
package profile

suspend fun ProfileRepository.Companion.groupConnectCodeSave(newProfile: Profile) {
  dao.insertOrUpdate(newProfile)
}
