/*
 * Writes a profile into the caller's ref after reading the local DAO on the IO dispatcher. It
 * fetches from the server, with save, only when the local result is null.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun getProfileMutexCoroutine(result: Ref.ObjectRef<Profile?>, puid: String) {
    val profile = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
        ProfileRepository.dao.getProfile(puid)
    }
    result.element = profile ?: ProfileRepository.getProfileFromServerWithSave(puid)
}
