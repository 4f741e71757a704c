/*
 * Keeps profiles in the local Room database in step with the server copy held through
 * ProfileFirestore, with an in-memory map from puid to name kept beside them. Writes go through
 * insertOrUpdate or the group setters, which write to the server first and then save locally on
 * the IO dispatcher. Reads of one puid by getProfile and getProfileName take the same lock key,
 * and both fill or read nameCache. The device user's own profile is served by ProfileRepositoryOwn
 * rather than by this class.
 */
package profile

import androidx.lifecycle.LiveData
import app.sync.firestore.ProfileFirestore
import app.bralatra.connection.ConnectionMonitor
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Mutex
import app.bralatra.engine.SignOutHelper
import app.bralatra.engine.SignOutHelper.RestoreResult
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import alarm.AlarmRepository
import androidx.activity.AppUtils
import androidx.activity.resString
import app.bralatra.navigation.TimeConstants
import com.google.firebase.firestore.Blob
import db.PerformanceTracer
import tags.AlertTags
import firebase.Authentication
import firebase.AnalyticsLogger.Analytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import membership.MembershipRepository

open class ProfileRepository {

    /**
     * Taken once when the repository is built, whereas the companion's dao getter asks RoomDB
     * again on every access.
     */
    val profileDao = RoomDB.instance("PR.inst").profileDao  ()

    /**
     * Check each profile in local DB if it needs to be uploaded to SERVER. If it needs, upload it.
     * @return OK_SKIPPED if there wasn't any needs to upload | OK_DONE if uploaded successfully | FAILED if upload failed
     */
    suspend fun uploadToServerWhereNeeded(): SignOutHelper.RestoreResult {
        return PerformanceTracer.traceFunction("Repo.Profile.uploadToServerWhereNeeded") {
            Analytics.log("Repo.Profile.uploadToServerWhereNeeded")
            // The pending profiles are gathered on the IO dispatcher with the app's coroutine
            // error handler attached.
            val needsUpload = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                uploadPendingProfiles()
            }

            // An empty list means nothing was pending, so no insertOrUpdate runs. Otherwise each
            // profile is passed with its own own() value as the upload flag, so own profiles go to
            // the server as well as to the local database.
            if (needsUpload.isEmpty()) return@traceFunction RestoreResult.OK_SKIPPED

            //Insert or update profiles that need upload:
            needsUpload.forEach { profileMustBeUploaded ->
                insertOrUpdate(profileMustBeUploaded, profileMustBeUploaded.own())
            }

            // insertOrUpdate has already run checkAndSetNofs on each profile, so the result reads
            // those flags. For example, nofs values null, false, false give OK_DONE, while a
            // single true among them gives FAILED.
            return@traceFunction if (needsUpload.all { it.nofs != true }) RestoreResult.OK_DONE
            else RestoreResult.FAILED
        }
    }

    /**
     * Get a profile data from LOCAL-DB.
     */
    fun getProfileLive(puid: String): LiveData<Profile?>  = PerformanceTracer.traceFunction("Repo.Profile.getProfileLive") {
        // Rejects the device user's puid, because that profile belongs to the own-profile
        // repository; any other puid gets the DAO's LiveData unchanged.
        if (puid == Authentication.deviceUser) {
            throw IllegalStateException("Saját profilt ProfRepOwn-ban kell használni!")
        }

        profileDao.getProfileLive(puid).also {
        }
    }

    //  ▄██████   ▄██████▄   ▄▄▄▄███▄▄▄▄      ▄███████▄    ▄██████▄     ▄████████    ▄████████
    //  ███    ███ ███    ███ ▄██▀▀▀███▀▀▀██▄   ███    ███   ███    ███   ███    ███   ███    ███
    //  ███    █▀  ███    ███ ███   ███   ███   ███    ███   ███    ███   ███    █▀    ███    █▀
    //  ███        ███    ███ ███   ███   ███   ███    ███   ███    ███  ▄███▄▄▄       ███
    //  ███        ███    ███ ███   ███   ███ ▀█████████▀  ▀█████████▀  ▀▀███▀▀▀     ▀███████████
    //  ███    █▄  ███    ███ ███   ███   ███   ███          ███          ███    █▄           ███
    //  ███    ███ ███    ███ ███   ███   ███   ███          ███          ███    ███    ▄█    ███
    //  ████████▀   ▀██████▀   ▀█   ███   █▀   ▄████▀       ▄████▀        ██████████  ▄████████▀
    //
    companion object {
        /**
         * getProfile and getProfileName both lock on "<prefix>-<puid> R", so the two reads of one
         * puid share a single lock.
         */
        private const val GETPROFILE_MUTEX_KEY = "getProfile"

        suspend fun countExceptMe(): Int {
            return PerformanceTracer.traceFunction("Repo.Profile.countExceptMe") {
                countExceptMeCoroutine()
            }
        }

        /**
         * Delete any profiles from the LOCAL-DB which isn't in the given list.
         * @return Count of deleted profiles
         */
        suspend fun deleteNotUsedProfiles(usedPuids: List<String>): Int {
            return PerformanceTracer.traceFunction("Repo.Profile.deleteNotUsedProfiles") {
                // The IntRef lets the transaction block pass the deleted count back out of the
                // lambda.
                val count = Ref.IntRef()

                Analytics.log("Deleting profiles with ${usedPuids.size} used...")
                val waited = Ref.LongRef()
                // The start time includes the app clock offset and is handed to the deletion step
                // together with waited.
                val startedAt = System.currentTimeMillis() + TimeConstants.clockOffset
                // The whole deletion runs inside one Room transaction, and this is passed on as
                // the transaction scope.
                RoomDB.runInTransactionSafe(AlertTags("deleteNotUsedProfiles")) {
                    deleteNotUsedProfilesCoroutine(waited, startedAt, this, usedPuids, count)
                }


                // The count is logged only when something was deleted, and zero is still returned.
                if (count.element > 0) Analytics.log("${count.element} profiles deleted.")

                count.element
            }
        }

        suspend fun getGroupMemberPuids(): List<String> {
            return PerformanceTracer.traceFunction("Repo.Profile.getGroupMemberPuids") {
                getGroupMemberPuidsCoroutine()
            }
        }

        /**
         * Get a profile data.<br></br>
         * The authenticated profile is served by [OwnProfileRepository.getMyProfile].
         */
        suspend fun getProfile(profileUid: String): Profile? = PerformanceTracer.traceFunction("Repo.Profile.getProfile") {
            // The own profile skips both the lock and nameCache.
            if (profileUid == Authentication.deviceUser) {//Authenticated account
                return@traceFunction ProfileRepositoryOwn.getMyProfile()
            }

            // For example, puid "abc" gives the key "getProfile-abc", which is locked as
            // "getProfile-abc R".
            val mutexKey = "$GETPROFILE_MUTEX_KEY-$profileUid"
            val result = Ref.ObjectRef<Profile?>()
            // The lambda writes into result, which is read only after the mutex call returns.
            Mutex.mutex("$mutexKey R") { getProfileMutexCoroutine(result, profileUid) }
            val profile = result.element
            // A non-null name is cached under the requested profileUid. A null profile or null
            // name leaves the cache unchanged.
            return@traceFunction profile.also { fetchedProfile ->
                fetchedProfile?.name?.let { nameCache[profileUid] = it }
            }
        }

        /**
         * Always asks the server. A null reply leaves both the database and nameCache untouched.
         */
        suspend fun getProfileFromServerWithSave(profileUid: String): Profile? = PerformanceTracer.traceFunction("Repo.Profile.getProfileFromServerWithSave") {
            return@traceFunction ProfileFirestore.getProfile(profileUid)?.also { fetchedProfile -> insertOrUpdateInDaoAndNameCache(fetchedProfile) }
        }

        /**
         * A plain mutable map with no eviction: entries are added here but never removed by this
         * class.
         */
        internal val nameCache = mutableMapOf<String, String>()

        fun getNameFromCache(puid: String): String? {
            return nameCache[puid]
        }

        suspend fun insertOrUpdateInDaoAndNameCache(profile: Profile) {
            // The cache is updated before the database write. A null name leaves any older cached
            // name in place.
            profile.name?.let { nameCache[profile.puid] = it }

            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                profileCacheUpdate(profile)
            }
        }

        /**
         * Get name from cache, else load it under the getProfile mutex.
         */
        suspend fun getProfileName(uid: String?): String =
            PerformanceTracer.traceFunction("Repo.Profile.getProfileName") {
                // A null uid returns the private label without touching the cache or the lock.
                if (uid == null) {
                    return@traceFunction resString(R.string.common_private)
                } else {
                    // A cache hit returns at once, so a cached name is served even if the database
                    // copy changes later.
                    getNameFromCache(uid)?.let {
                        return@traceFunction it
                    }
                }

                val mutexKey = "${GETPROFILE_MUTEX_KEY}-$uid"
                val name = Ref.ObjectRef<String>()
                Mutex.mutex("$mutexKey R") { getProfileNameCoroutine(name, uid) }
                // For example, a blank name such as "  " gives the unknown label rather than empty
                // text.
                name.element.let {
                    // A missing or blank name gives the unknown label.
                    return@traceFunction if (it == null || it.isBlank()) NavigationHelper.unknownLabel.value
                    else it
                }
            }

        suspend fun getPuidsFromEverywhereExceptMe(): Array<String> =
            PerformanceTracer.traceFunction("Repo.Profile.getPuidsFromEverywhere") {

                val puids = mutableListOf<String>()
                // Results from the three sources are appended in order and may overlap.
                getGroupMemberPuids().let { puids.addAll(it) }
                MembershipRepository.getPuids().let { puids.addAll(it) }
                AlarmRepository.getAllMemberPuids().let { puids.addAll(it) }

                // distinct drops repeats, then minus removes the device user. For example, [a,b],
                // [b,me] and [a,c] give [a,b,c].
                val onlyUniqueExceptMe = puids.distinct().minus(Authentication.deviceUser)

                return@traceFunction onlyUniqueExceptMe.toTypedArray()
            }

        /**
         * @param   profile        Insert or update profile in local DB
         * @param   alsoUploadToServerWhenOwn   If the given [Profile] object is [Profile.own], it will also upload to SERVER
         */
        suspend fun insertOrUpdate(profile: Profile, alsoUploadToServerWhenOwn: Boolean)= PerformanceTracer.traceFunction("Repo.Profile.insertOrUpdate") {
            // Runs before both writes, so the server and local copies carry the same nofs value.
            profile.checkAndSetNofs()

            // A server upload needs both the caller's flag and own() to be true. Any other profile
            // is saved locally only.
            if (alsoUploadToServerWhenOwn && profile.own()) {
                //Save in SERVER:
                ProfileFirestore.insertOrUpdateProfile(
                    "profile.insertOrUpdate",
                    profile
                )
            }

            //Save in LOCAL:
            insertOrUpdateInDaoAndNameCache(profile)

            // The connection name follows the own profile only when nofs is not true, and a null
            // name is sent as an empty string.
            if (profile.own() && profile.nofs != true) {
                ConnectionMonitor.updateConnectionName(profile.name.orEmpty())
            }
        }

        /**
         * NOFS: set groupConnectCode
         */
        suspend fun setGroupConnectCode(profile: Profile, groupConnectCode: String) {
            PerformanceTracer.traceFunction("Repo.Profile.setGroupConnectCode") {
                // Only prefix3 of the puid is logged, not the whole puid.
                Analytics.log("Repo.Profile.setGroupConnectCode to: $groupConnectCode (${AppUtils.prefix3(profile.puid)})")

                // Works on a copy, so the caller's profile object keeps its old code.
                val copyProfile = profile.copy(groupconnectcode = groupConnectCode)
                copyProfile.checkAndSetNofs()

                // The server is written before the local database. If this call throws, no local
                // save happens.
                ProfileFirestore.setGroupConnectCode("setGroupConnectCode", copyProfile)
                withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                    groupConnectCodeSave(copyProfile)
                }
            }
        }

        /**
         * NOFS: set an created group name and avatar to profile
         */
        suspend fun setGroupProperties(profileOwnAccount: Profile, name: String?, avatarBytes: ByteArray?) {
            // Returns early when the name is equal and the avatar bytes match by content. Two null
            // arrays count as equal, so a null avatar on both sides with the same name means
            // nothing is done.
            if (profileOwnAccount.name == name && profileOwnAccount.avatarbytes().contentEquals(avatarBytes)) return
            Analytics.log("Repo.Profile.setGroupProperties: name=$name (${AppUtils.prefix3(profileOwnAccount.puid)})")

            // A null avatar argument keeps the existing avatar rather than clearing it, just as a
            // null name keeps the old name.
            val avatarbytes = avatarBytes ?: profileOwnAccount.avatarbytes()

            val copyProfile = profileOwnAccount.copy(
                name = name ?: profileOwnAccount.name, //  null-safety
                avatar = avatarbytes?.let { Blob.fromBytes(it) },
                avatarsize = avatarbytes?.size ?: 0
            )
            // The flag is set on the copy before the server and local writes, so both carry it.
            copyProfile.checkAndSetNofs()

            //Save to SERVER:
            ProfileFirestore.setNameAndAvatar("setGroupProperties", copyProfile)

            //Save to LOCAL:
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                // The local save runs only after the server call has returned.
                groupPropertiesSave(copyProfile)
            }
        }

        /**
         * Asks RoomDB for the DAO on every access.
         */
        val dao get() = RoomDB.instance("PR.comp").profileDao()

        /**
         * Like getProfileFromServerWithSave, but returns nothing. A null reply from the server
         * changes nothing.
         */
        suspend fun updateProfileFromServer(puid: String) {
            PerformanceTracer.traceFunction("Repo.Profile.updateProfileFromServer") {

                ProfileFirestore.getProfile(puid)?.let { fetchedProfile ->
                    insertOrUpdateInDaoAndNameCache(fetchedProfile)
                }
            }
        }
    }
}
