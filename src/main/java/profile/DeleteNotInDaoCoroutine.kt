/*
 * Runs the DAO's deleteNotIn with the used puids on the IO dispatcher and returns its result to
 * the caller.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteNotInDaoCoroutine(dao: ProfileDao, usedProfiles: List<String>) =
    withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
        dao.deleteNotIn(usedProfiles)
    }
