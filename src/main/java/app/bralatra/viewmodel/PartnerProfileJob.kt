/*
 * Applies one Profile to a PartnerViewModel's members on a background context; any throwable is
 * reported with a description built from the tag and is not rethrown.
 */
package app.bralatra.viewmodel

import app.bralatra.infrastructure.WTApplication
import util.CoroutineUtils
import profile.Profile

internal class PartnerProfileJob (private val tag : String, private val viewModel : PartnerViewModel, private val request : Profile) {
	suspend fun run() {
		CoroutineUtils.runInBackground {
			val jobdesc = "job-$tag"
			try {
				viewModel.updateMembers(request)
			} catch (e: Throwable) {
				WTApplication.reportError(e, jobdesc, false)
			}
		}
	}

}
