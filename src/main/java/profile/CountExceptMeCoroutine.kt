/*
 * Counts stored profiles excluding the device user's, querying the DAO on the IO dispatcher with
 * the app error handler.
 */
package profile

import app.bralatra.infrastructure.WTApplication
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun countExceptMeCoroutine(): Int = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
    ProfileRepository.dao.countExcept(Authentication.deviceUser)
}
