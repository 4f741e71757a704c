/*
 * Fetches every stored puid from the given DAO on the IO dispatcher, with the app error handler.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getAllPuidsCoroutine(dao: ProfileDao) = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
    dao.getAllPuids()
}
