/*
 * Resets the code through ConnectViewModel.resetMyCode(), asking for confirmation first only when
 * a connect link already exists. Declining returns before any state changes; confirming, or having
 * no link, marks the model as resetting, refreshes its UI, then runs the reset.
 */
package app.bralatra.viewmodel

import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R
import app.bralatra.dialog.DialogResult
import app.bralatra.coroutines.uiTask

internal class ResetMyCodeJob (private val viewModel : ConnectViewModel) {

    suspend fun run() {
        if (viewModel.hasConnectLink()) {
            // pre-prompt
            val result = DialogHelper.showAlertDialog(
                "resetmycode",
                messageId = R.string.membership_mycode_reset_message,
                positiveMsgId = R.string.membership_code_reset_button,
                positiveTextColorResId = R.color.red_delete_fg,
                positiveBackgroundColorResId = R.color.red_delete
            )
            // Any result other than POSITIVE aborts the reset.
            when (result) {
                DialogResult.POSITIVE -> {
                    // go on with the reset
                }
                else -> {
                    return
                }
            }
        }

        viewModel.isResetting = true
        uiTask { viewModel.updateUi() }

        viewModel.resetMyCode ()
    }
}
