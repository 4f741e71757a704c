/*
 * Shows an OK-only dialog with a string title and text through DialogHelper.showAlert, and reports
 * any failure under "job-" plus jobNo instead of rethrowing it.
 */
package app.bralatra.engine

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.coroutineScope

@Suppress("MagicNumber")
suspend fun MessageDialogBackgroundJob(
        jobNo: String,
        tag: String,
        title: String,
        msg: String
) {
        coroutineScope {
                try {
                        DialogHelper.showAlert(tag = tag, title = title, text = msg, btnNegativeID = null)
                } catch (bex: Throwable) {
                        WTApplication.reportError(bex, "job-$jobNo", false)
                }
        }
}
