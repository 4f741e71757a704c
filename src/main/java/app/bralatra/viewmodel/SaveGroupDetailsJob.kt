package app.bralatra.viewmodel

import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import profile.ProfileRepository
import kotlinx.coroutines.Job
import util.CoroutineUtils

internal class SaveGroupDetailsJob (private val viewModel : PartnerViewModel) {
    /** Runs the save as the global job "saveGroupDetails", limited to 60 seconds (it outlives the closed dialog). */
    fun start(): Job = CoroutineUtils.launchTimed("saveGroupDetails", 60) { run() }

    suspend fun run () {
        val trace = PerformanceTracer.start("PVM.saveGroupDetailsChanges")

        // While busy, the screen is left without saving anything.
        if (viewModel.busy) {
            NavigationHelper.navigateUpSafely()
        } else {
            // only save a non-blank label that differs from the current group name
            val labelString = viewModel.nameLabel.get()
            if (!labelString.isNullOrBlank()) {
                val profile = viewModel.getProfile()
                if (profile != null) {
                    // A blank profile name counts as unknownLabel, so a label equal to that
                    // placeholder is never saved.
                    val pseudonym = if (!profile.name.isNullOrBlank()) profile.name else NavigationHelper.unknownLabel.value

                    if (labelString != pseudonym) {
                        ProfileRepository.setGroupProperties(profile, labelString, null)
                    }
                }
            }
        }
        // Reached on both branches, but skipped if saving throws.
        trace.stop()
    }
}
