/*
 * Removes stored profiles that are not in the used list, writing elapsed time to waited and adding
 * deleted rows to count. Below 100 used puids, one deleteNotIn query does the work. Otherwise all
 * puids are loaded and filtered in memory, then deleted in chunks.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import app.bralatra.data.room.RoomDB
import firebase.Authentication
import firebase.AnalyticsLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteNotUsedProfilesCoroutine(
    waited: Ref.LongRef,
    startedAt: Long,
    db: RoomDB,
    usedProfiles: List<String>,
    count: Ref.IntRef
) {
    waited.element = System.currentTimeMillis() + TimeConstants.clockOffset - startedAt
    val dao = db.profileDao()
    // Small lists are deleted in one query; otherwise the puids to delete are collected and removed in chunks
    if (usedProfiles.size < 100) {
        count.element += deleteNotInDaoCoroutine(dao, usedProfiles)
    } else {
        val allPuids = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            dao.getAllPuids()
        }
        // The device user's puid is removed here, so this branch never deletes it, even when it is
        // not listed as used.
        val puidsToDelete = allPuids - usedProfiles.toSet() - Authentication.deviceUser
        AnalyticsLogger.logToCrashlytics("Deleting ${puidsToDelete.size} profiles of all ${allPuids.size}...")
        deleteByPuidsCoroutine(puidsToDelete, count, dao)
    }
}
