/*
 * Returns profileDao.getProfilesForUpload's list, called on a repository instance rather than its
 * companion.
 */
package profile

suspend fun ProfileRepository.uploadPendingProfiles(): List<Profile> {
  return profileDao.getProfilesForUpload()
}
