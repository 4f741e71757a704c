/*
 * Returns the stored name for puid from dao.getName, which may be null.
 */
package profile

suspend fun ProfileRepository.Companion.profileNameLookup(puid: String): String? = dao.getName(puid)
