/*
 * Starts the two system-message actions off the caller's thread: the permission request on the
 * given scope, the rename through CoroutineUtils.launchTimed.
 */
package app.bralatra.sysmessage

import app.bralatra.engine.PermissionHelper
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import profile.ProfileRepositoryOwn
import tags.AlertTags
import util.CoroutineUtils

/** The background work of the system message actions (ActionClickHandler). */
object SysMessageActions {

    /** EXACT_ALARM: asks for the notification and exact alarm permissions again. */
    @JvmStatic
    fun launchExactAlarmRequest(scope: CoroutineScope, tag: String) {
        // Runs on the IO dispatcher and lives only as long as the given scope.
        scope.launch(Dispatchers.IO + WTApplication.backgroundExceptionHandler) {
            try {
                PermissionHelper.askNotificationAndExactAlarmPermissions(AlertTags(tag))
            } catch (e: Throwable) {
                // Failures are reported as "job-" plus the tag. A cancellation caught here is
                // dropped by reportError.
                WTApplication.errors.report(e, "job-$tag", false)
            }
        }
    }

    /** RENAME: saves [name] as this device's name (60 s limit). */
    @JvmStatic
    fun launchRename(name: String) {
        CoroutineUtils.launchTimed("renameFromSysmessage", 60) {
            ProfileRepositoryOwn().updateOwnDeviceNameAndAvatar("sysmessage", name, null)
        }
    }
}
