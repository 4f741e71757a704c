/*
 * Asks the user to confirm with a red-styled alert dialog before telling the view model to reset
 * its group code.
 */
package app.bralatra.viewmodel

import app.bralatra.engine.DialogHelper
import app.bralatra.dialog.DialogResult
import app.bralatra.lite.R

internal object ResetGroupCodeCoroutine {

    internal suspend fun execute(viewModel: PartnerViewModel) {
        val dialogResult =
            DialogHelper.showAlertDialog(
                tag = "resetmycode",
                messageId = R.string.membership_groupcode_reset_message,
                positiveMsgId = R.string.membership_code_reset_button,
                positiveTextColorResId = R.color.red_delete_fg,
                positiveBackgroundColorResId = R.color.red_delete
            )
        // Any result other than POSITIVE leaves the group code untouched.
        if (dialogResult != DialogResult.POSITIVE) return
        viewModel.resetGroupCode()
    }
}
