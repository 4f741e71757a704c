/*
 * Refreshes an EditAlarmViewModel from one Alarm off the main thread, then publishes derived state
 * to the UI. A failure anywhere is reported under the job's tag and swallowed, so callers never
 * see it.
 */
package app.bralatra.viewmodel

import app.bralatra.coroutines.performUIUpdateWithContext
import app.bralatra.coroutines.uiTask
import app.bralatra.infrastructure.WTApplication
import util.CoroutineUtils
import alarm.Alarm

internal class LoadAlarmFieldsJob (private val tag : String, private val viewModel : EditAlarmViewModel, private val request : Alarm) {
   // Loads the alarm's settings and presets, then publishes the results on the UI thread.
   suspend fun run() {

      CoroutineUtils.runInBackground {
         val jobdesc = "job-$tag"
         try {
            viewModel.reloadSettingsPersonal(request)
            viewModel.editingPresets.updatePresetsFromSource(request)

            // Loading state comes from the request's canLeave(), and the leave action comes from
            // the view model's current leaveButton().
            performUIUpdateWithContext (viewModel.loadingState, request.canLeave ())
            performUIUpdateWithContext (viewModel.leaveAction, viewModel.leaveButton())

            uiTask { viewModel.editingPresets.updateUI() }

         } catch (e: Throwable) {
            WTApplication.reportError (e, jobdesc, false)
         }
      }
   }

}
