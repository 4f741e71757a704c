package app.bralatra.viewmodel

import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R
import d3.DialogResult

internal class ResetMyCodeJob (private val viewModel : ConnectViewModel) {

    suspend fun run() {
        // The confirmation appears only when an own code exists; otherwise the reset starts
        // straight away.
        if (viewModel.hasOwnCode()) {
            // pre-prompt
            val result = DialogHelper.showAlert(
                "resetmycode",
                R.string.membership_mycode_reset_message,
                buttonMiddle = R.string.membership_code_reset_button,
                colorMiddle = R.color.red_delete_fg,
                colorRight = R.color.red_delete
            )
            // Any result other than POSITIVE, including dismissal, cancels the reset.
            when (result) {
                DialogResult.POSITIVE -> {
                    // go on with the reset
                }
                else -> {
                    return
                }
            }
        }

        // The flag and UI refresh come before resetMyCode() runs.
        viewModel.isResetting = true
        uiTask { viewModel.updateMembersCode() }

        viewModel.resetMyCode ()
    }
}
