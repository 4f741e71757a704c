/*
 * Reads membership rows from the Room database through one DAO, either as LiveData the DAO returns
 * or through suspend functions that run each query on the IO dispatcher with the application's
 * coroutine error handler. Every read except membershipsLiveData is bracketed by a performance
 * tracer started just before and stopped just after the query.
 */
package membership

import androidx.lifecycle.LiveData
import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import db.PerformanceTracer.start

class MembershipRepository {

    fun membershipsLiveData(): LiveData<List<Membership>> = getDao().getMembershipsLive()

    fun getByPuidLive(puid: String): LiveData<Membership?> {
        val tracer = start("Repo.Membership.getByPuidLive")
        // The tracer here times only the creation of the LiveData, not the queries it runs later
        // for observers.
        val live = getDao().getByPuidLive(puid)
        tracer.stop()
        return live
    }

    companion object {

        /**
         * @return all memberships
         */
        suspend fun getAll(): List<Membership> {
            val tracer = start("Repo.Membership.getAll")

            val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                getDao().getMemberships()
            }
            tracer.stop()
            return result
        }

        /**
         * @return all memberships excluding groups
         */
        suspend fun getNotGroups(): List<Membership> {
            val tracer = start("Repo.Membership.getNotGroups")

            val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                getDao().getMembershipsNotGroup()
            }
            tracer.stop()
            return result
        }

        /**
         * For each 500 items in list make a new query
         */
        suspend fun filterFromMyMemberships(puids: List<String>): List<Membership> {
            val tracer = start("Repo.Membership.filterFromMyMemberships")
            val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                val result = arrayListOf<Membership>()

                // Duplicates are removed before splitting into chunks of at most 500 puids with
                // one DAO query each, so 1,200 distinct puids give queries of 500, 500 and 200,
                // and an empty list gives no query and an empty result.
                for (chunk in puids.distinct().chunked(500)) {
                    result.addAll(getDao().filterOfMine(chunk))
                }

                return@withContext result
            }
            tracer.stop()
            return result
        }

        /**
         * @return puids of all memberships
         */
        suspend fun getPuids(): List<String> {
            val tracer = start("Repo.Membership.getPuids")
            val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                getDao().getPuids()
            }
            tracer.stop()
            return result
        }

        /**
         * @return dao of the memberships table
         */
        private fun getDao(): MembershipDao {
            // Nothing is kept in a field, so every query asks RoomDB.instance for the DAO again.
            return RoomDB.instance("MR.comp").membershipDao()
        }
    }
}
