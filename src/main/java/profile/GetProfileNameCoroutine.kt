/*
 * Resolves a puid's display name into the caller's ref and into nameCache. The local lookup runs
 * on the IO dispatcher, and the server profile's name is used only if that lookup returns null.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.NavigationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun getProfileNameCoroutine(
    result: Ref.ObjectRef<String>, puid: String
) {
    val name = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
        ProfileRepository.profileNameLookup(puid)
    }
    val profileFromServerWithSave =
        name ?: ProfileRepository.getProfileFromServerWithSave(puid)?.name
    // A blank local name is not retried on the server; like null, it becomes the unknown label.
    val displayName = if (profileFromServerWithSave.isNullOrBlank()) {
        NavigationHelper.unknownLabel.value
    } else profileFromServerWithSave
    ProfileRepository.nameCache[puid] = displayName
    result.element = displayName
}
