/*
 * Invokes EditAlarmViewModel.leave() on a background context, reporting any throwable under "job-"
 * plus the tag instead of letting it escape run().
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import util.CoroutineUtils

internal class StartLeaveJob (private val tag : String, private val viewModel : EditAlarmViewModel) {

	suspend fun run() {
		CoroutineUtils.runInBackground {
			val jobdesc = "job-$tag"
			try {
				viewModel.leave()
			} catch (e: Throwable) {
				WTApplication.reportError(e, jobdesc, false)
			}
		}
	}
}
