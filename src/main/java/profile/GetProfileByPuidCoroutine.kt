/*
 * Loads one profile by puid from the local DAO on the IO dispatcher and returns the DAO's nullable
 * result.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getProfileByPuidCoroutine(puid: String): Profile? =
    withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { ProfileRepository.dao.getProfile(puid) }
