// Stand-in for Google Play Core KTX (com.google.android.play.core.ktx), not served here.
package com.google.android.play.core.ktx

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the store answers with the app's update info. */
suspend fun AppUpdateManager.requestAppUpdateInfo(): AppUpdateInfo = suspendCancellableCoroutine { cont ->
    appUpdateInfo.addOnCompleteListener { task ->
        if (task.isSuccessful) cont.resume(task.result) else cont.resumeWithException(task.exception!!)
    }
}
