package app.sync.firestore

import profile.ProfileDao

/**
 * Deletes one local profile by id. The shown caller runs it on Dispatchers.IO.
 */
class ProfileDeleteTask(private val profileDao: ProfileDao, private val profileId: String) {
    suspend fun run() {
        // Utilizza profileDao e profileId per eliminare il profilo dal database
        profileDao.delete(profileId)
    }
}
