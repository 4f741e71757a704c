/*
 * Collects member puids across all group rows into one flat list, treating null members as empty
 * and keeping duplicates.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getGroupMemberPuidsCoroutine(): List<String> =
    withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
        ProfileRepository.dao.getGroupMemberPuids()
            .map { it.members ?: emptyList() }
            .flatten()
    }
