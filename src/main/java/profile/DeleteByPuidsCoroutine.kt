/*
 * Deletes the given puids on the IO dispatcher, adding each deletion's returned count to the
 * caller-owned counter.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteByPuidsCoroutine(
    puidsToDelete: List<String>,
    count: Ref.IntRef,
    dao: ProfileDao
) {
    withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
        // Each deleteIn call gets at most 100 puids, so 250 puids make calls of 100, 100 and 50.
        puidsToDelete.chunked(100).forEach { chunk ->
            count.element += dao.deleteIn(chunk)
        }
    }
}
