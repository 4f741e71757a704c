/*
 * Keeps the device user's own Profile consistent across the local DAO, Firestore and the
 * connection monitor. An update reads the stored profile and builds a changed copy. It then writes
 * that copy to Firestore, then to the DAO and name cache, then to the monitor. Reading goes
 * through a LiveData whose first null emission launches a task that loads or creates the profile.
 * Loading runs under a named mutex and tries the DAO, then the network when signed in, and finally
 * inserts a new profile.
 */
package profile

import androidx.lifecycle.LiveData
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.perf.metrics.AddTrace
import app.bralatra.connection.ConnectionMonitor
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.engine.Mutex
import app.sync.firestore.ProfileFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.firebase.firestore.Blob
import kotlin.jvm.internal.Ref
import app.bralatra.navigation.NavigationHelper
import observers.LiveDataObserver
import observers.ObserverResult
import tasks.launchTask
import tags.AlertTags

class ProfileRepositoryOwn : ProfileRepository() {

    //memo to room (and set in firestore class)
    @AddTrace(name = "Repo.ProfileOwn.updateOwnDeviceNameAndAvatar")
    suspend fun updateOwnDeviceNameAndAvatar(tag: String?, name: String?, avatar: ByteArray?) {
        val updatingTag = AlertTags.makeTag(tag, "updateOwnDeviceNameAndAvatar")
        // The lookup runs on the IO dispatcher and yields null when no row exists for the device
        // user, which is why a fresh own profile is created below.
        var changed: Profile? = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            ProfileRepository.dao.getProfile(Authentication.deviceUser)
        }
        //always edit the existing profile if there is valid profile ELSE create new one.
            if (changed == null) changed = Profile.createOwn()
            changed.apply {
                // A null argument counts as unchanged, and the name is compared after trimming, so
                // a new name of " Ann " against a stored "Ann" gives sameName true.
                val sameName = name == null || this.name == name.trim()
                // contentEquals compares the bytes, so an equal array passed as a new object is
                // still seen as the same avatar.
                val sameAvatar = avatar == null || avatarbytes() contentEquals avatar
                AnalyticsLogger.logToCrashlytics("Update own device name: ${this.name} -> $name (same: $sameName && $sameAvatar) ($updatingTag)")
                if (sameName && sameAvatar) {
                    // Returning here skips every write to Firestore, the DAO and the monitor.
                    return
                }
                // a missing new avatar keeps the current one
                val newAvatar = avatar ?: avatarbytes()
                // avatarsize follows newAvatar, so when neither a new nor a stored avatar exists
                // the copy has a null avatar and a size of 0.
                val update = copy(
                    name = name?.trim() ?: this.name,
                    avatar = newAvatar?.let { Blob.fromBytes(it) },
                    avatarsize = newAvatar?.size ?: 0
                )
                // This is called on the copy before any write, so both stores receive the same
                // adjusted object.
                update.checkAndSetNofs()
                //memo to firestore
                ProfileFirestore.setNameAndAvatar(updatingTag, update)
                //memo to room
                ProfileRepository.insertOrUpdateInDaoAndNameCache(update)
                //memo to connection monitor
                if (!name.isNullOrBlank())
                    // A null or blank name skips the monitor, even when only the avatar changed.
                    ConnectionMonitor.updateConnectionName(name.trim())
            }
    }

    @AddTrace(name = "Repo.ProfileOwn.ownProfile")
    fun ownProfile(): LiveData<Profile?> {
        // The returned LiveData is the DAO's live query, and the one-shot observer is attached to
        // it before it is handed out.
        val ownProfile = ProfileRepository.dao.getProfileLive(Authentication.deviceUser).apply {
            /*Memo
            This observer stops after its first notification.
            */
            LiveDataObserver.observe(this) { profile: Profile? ->
                //At first run there is no profile, so create it
                if (profile == null) launchTask(Companion::checkMyProfileExistance, "profileInitObserver")
                //A later notification for an empty profile is not handled, the observer stops here
                ObserverResult.STOP
            }
        }
        return ownProfile
    }

    companion object {

        @AddTrace(name = "Repo.ProfileOwn.checkMyProfileExistance")
        suspend fun checkMyProfileExistance() {
            val myProfile = getMyProfile()
            val myProfileName = myProfile.name
            AnalyticsLogger.logToCrashlytics("My profile is checked: ${myProfileName}")
            // A blank name is turned into null so that the analytics key falls back to the unknown
            // label's current value.
            val userNameCheck = if (myProfileName.isNullOrBlank()) null else myProfileName
            AnalyticsLogger.setAnalyticsKey(
                "username",
                userNameCheck ?: NavigationHelper.unknownLabel.value
            )
        }

        @AddTrace(name = "Repo.ProfileOwn.getMyProfile")
        suspend fun getMyProfile(): Profile {
            // runs the block under the named mutex
            val myProfileRef = Ref.ObjectRef<Profile?>()
                       // The Ref carries the profile out of the locked block, because the block
                       // itself returns nothing to this function.
                       Mutex.mutex("getMyProfile R") {
                var safeProfile = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                    ProfileRepository.dao.getProfile(Authentication.deviceUser)
                }
                // A network restore is tried only when the user is signed in; otherwise the code
                // goes straight to creating a profile.
                if (safeProfile == null && Authentication.isSignedIn) {
                    safeProfile = restoreOwnProfileFromNetwork()
                    AnalyticsLogger.logToCrashlytics("Profile is ${if (safeProfile == null) "not " else ""}restored from network.")
                }
                if (safeProfile == null) {
                    safeProfile = Profile.createOwn()
                    ProfileRepository.insertOrUpdate(safeProfile, true)
                    AnalyticsLogger.logToCrashlytics("New profile is created.")
                }
                myProfileRef.element = safeProfile
            }
            val myProfile = myProfileRef.element
            // If the element is still null after the locked call, a new profile is returned
            // without being stored.
            val result = myProfile ?: Profile.createOwn()
            return result
        }

        @AddTrace(name = "Repo.ProfileOwn.restoreOwnProfileFromNetwork")
        suspend fun restoreOwnProfileFromNetwork(): Profile? {
            val networkProfileRef = Ref.ObjectRef<Profile?>()
                // This uses a different mutex name from getMyProfile, which calls this method
                // while it still holds its own lock.
                Mutex.mutex("restoreOwnProfileFromNetwork R") {
                    AnalyticsLogger.logToCrashlytics("Repo.ProfileOwn.restoreOwnProfileFromNetwork")
                    val nwProfile = ProfileFirestore.getProfile(Authentication.deviceUser)
                    nwProfile?.apply {
                        ProfileRepository.insertOrUpdateInDaoAndNameCache(this)
                        // A null name reaches the monitor as an empty string, whereas the update
                        // path skips blank names entirely.
                        ConnectionMonitor.updateConnectionName(name ?: "")
                    }
                    networkProfileRef.element = nwProfile
                }
            return networkProfileRef.element
        }
    }
}
