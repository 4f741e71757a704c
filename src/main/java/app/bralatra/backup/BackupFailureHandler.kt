/*
 * Reports any backup failure by opening the generic went-wrong message dialog and ignores the
 * throwable itself.
 */
package app.bralatra.backup

import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R

object BackupFailureHandler : (Throwable) -> Unit {
   override fun invoke(p1: Throwable) {
      DialogHelper.launchMessageDialogStart("backupWpotCatch", R.string.msg_wentwrong)
   }
}
