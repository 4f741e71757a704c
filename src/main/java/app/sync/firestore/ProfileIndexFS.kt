/*
 * Keeps the signed-in user's "profileindex" document, whose partners list holds other users' ids,
 * in step with the ids ProfileRepository finds. myPartners reads that list through a process-wide
 * cache, which it fills on its first read and which updateProfileIndexPuids also sets.
 * checkMyPartnerIndex holds a named mutex while checkMyPartnerIndexTask compares the sorted lists,
 * rewrites the index when they differ, deletes unused profiles, and reruns itself in the
 * background when any were deleted. addProfileIndexUpdateToBatch adds a server timestamp to a
 * caller's batch only when partners are known.
 */
package app.sync.firestore

import androidx.activity.AppUtils
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import db.PerformanceTracer
import app.bralatra.data.NofsAware
import profile.ProfileIndex
import profile.ProfileRepository
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import tasks.TaskAwaiter
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ProfileIndexFS {
    object PartnersCache {
        /**
         * Null means not loaded; myPartners sets it from the read, so a missing index leaves it
         * null and the next call reads again.
         */
        var cachedPartners: List<String>? = null
    }

    suspend fun updateProfileIndexPuids(puids: List<String>) {
        val t = PerformanceTracer.start("updateProfileIndexPuids")
        // minus removes every occurrence of the device user's id, so puids [A, me] give partners
        // [A] and size 1.
        val partners = puids.minus(Authentication.getDeviceUser()).also {
            AnalyticsLogger.logToCrashlytics("ProfileIndex frissítése: ${puids.size} (minus me: ${it.size})")
        }
        // The list is written even when it is empty, so removed partners do not stay stored.
        run {
            FirestoreDB.addStat("updateProfileIndexPuids", "profileindex", 1)
            // The merge writes only partners and size, so other fields such as servertime stay in
            // the document.
            TaskAwaiter.awaitVoid(
                DatabaseHolder.getFirestore()!!.collection("profileindex").document(Authentication.getDeviceUser()).set(
                    mapOf("partners" to partners, "size" to partners.size),
                    SetOptions.merge()
                ),
                "updateProfileIndexPuids"
            )
        }
        // The cache gets puids as passed, so with [A, me] it holds [A, me] while the stored list
        // is [A].
        PartnersCache.cachedPartners = puids
        AnalyticsLogger.setAnalyticsKeyInt("profileindex_size", puids.size)
        t.stop()
    }


    suspend fun addProfileIndexUpdateToBatch(batch: WriteBatch, logUid: String) {
        val partners = myPartners()

        // Null covers the signed-out case; empty also skips, so no timestamp is added when the
        // user has no partners.
        if (partners.isNullOrEmpty()) {
            AnalyticsLogger.logToCrashlytics(message = "ProfileIndex update servertime skipped.")
        } else {
            FirestoreDB.addStat("addProfileIndexUpdateToBatch", "profileindex", 1)
            batch.set(
                DatabaseHolder.getFirestore()!!.collection("profileindex").document(logUid),
                mapOf("servertime" to FieldValue.serverTimestamp()),
                SetOptions.merge()
            )
        }
    }

    suspend fun getOwnProfileIndex(): ProfileIndex? {
        val t = PerformanceTracer.start("getOwnProfileIndex")
        FirestoreDB.addStat("getOwnProfileIndex", "profileindex", 3)
        // Without a Source the read uses the default, so it may be served from the local cache.
        val ownSnapshot = TaskAwaiter.await(
            call = DatabaseHolder.getFirestore()!!.collection("profileindex")
                .document(Authentication.getDeviceUser()).get(),
            tag = "getOwnProfileIndex"
        )
        val ownProfileIndex = ownSnapshot.toObject(ProfileIndex::class.java)
        t.stop()
        return ownProfileIndex
    }

    suspend fun myPartners(): List<String>? {
        NofsAware.noNetworkOps()

        if (!Authentication.isSignedIn()) {
            return null
        }

        // A cached empty list is returned as it is, without reading again.
        if (PartnersCache.cachedPartners != null) {
            return PartnersCache.cachedPartners
        }

        // When the document or its partners field is missing, the cache stays null, the size key
        // is set to -1 and the caller gets an empty list.
        return getOwnProfileIndex()?.partners.also {
            PartnersCache.cachedPartners = it
        }.also {
            AnalyticsLogger.setAnalyticsKeyInt("profileindex_size", it?.size ?: -1)
        } ?: emptyList()
    }

    suspend fun checkMyPartnerIndex() {
        val t = PerformanceTracer.start("checkMyPartnerIndex")
        // Only the task runs under the mutex; the tracer spans the wait for it too.
        Mutex.mutex("mtxprofileindexdoc") {
            checkMyPartnerIndexTask()
        }
        // return in the task only leaves the task, so the tracer is still stopped.
        t.stop()
    }

    /**
     * The check itself; the callers hold the "mtxprofileindexdoc" mutex around it (the mutex is not
     * reentrant, so the task never takes it itself).
     */
    suspend fun checkMyPartnerIndexTask() {
            AnalyticsLogger.logToCrashlytics("Check ProfileIndex...")

            // myPartners gives null only when no user is signed in, so the check then does
            // nothing.
            val myPartners = myPartners() ?: run {
                return
            }

            //mindenen szerepelni kell
            val myPartnersSorted = myPartners.sorted()
            // Both sides are sorted so order does not count, and [B, A] equals [A, B]; a duplicate
            // id still makes them differ.
            val everywherePartners = ProfileRepository.getPuidsFromEverywhereExceptMe().sorted()

            val diff = myPartnersSorted != everywherePartners
            if (diff) {
                AnalyticsLogger.logToCrashlytics(
                    "Check ProfileIndex - changed (${myPartnersSorted.size} vs ${everywherePartners.size}): " +
                            "index:${myPartnersSorted.map { AppUtils.prefix3(it) }} vs everywhere:${everywherePartners.map { AppUtils.prefix3(it) }}"
                )
                updateProfileIndexPuids(everywherePartners)
                // The device user is added to the kept ids so its own profile is never among those
                // deleted.
                val deleted: Int =
                    ProfileRepository.deleteNotUsedProfiles(everywherePartners.plus(Authentication.getDeviceUser()))
                // When anything was deleted, the check runs once more in the background, after
                // this one has released the mutex.
                if (deleted > 0) GlobalScope.launch(Dispatchers.Default + CoroutineName("chkPIagain") + WTApplication.coroutineErrorHandler) { checkMyPartnerIndex() }
            } else {
                AnalyticsLogger.logToCrashlytics("...ProfileIndex is OK.")
            }
    }
}
