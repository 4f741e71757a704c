/*
 * Reacts to any restore failure, whatever the throwable, with one generic message dialog.
 */
package app.bralatra.backup

import app.bralatra.lite.R
import app.bralatra.engine.DialogHelper

internal object RestoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        DialogHelper.launchMessageDialogStart("restoreWpotCatch", R.string.msg_wentwrong)
    }
}
