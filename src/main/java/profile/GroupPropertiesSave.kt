/*
 * Stores newProfile through dao.insertOrUpdate, the same single call the connect-code save makes.
 */
package profile

suspend fun ProfileRepository.Companion.groupPropertiesSave(newProfile: Profile) {
  dao.insertOrUpdate(newProfile)
}
