package app.bralatra.viewmodel

import app.bralatra.engine.DialogHelper
import app.bralatra.engine.DialogResult
import app.bralatra.lite.R

internal object ResetGroupCodeCoroutine {

    internal suspend fun execute(viewModel: PartnerViewModel) {
        val dialogResult =
            DialogHelper.showAlert(
                id = "resetmycode",
                messageId = R.string.membership_groupcode_reset_message,
                positiveButtonTextId = R.string.membership_code_reset_button,
                positiveButtonColorId = R.color.red_delete_fg,
                positiveBackgroundColor = R.color.red_delete
            )
        // Any result other than the positive button, including dismissing the dialog, leaves the
        // group code unchanged.
        if (dialogResult != DialogResult.POSITIVE) return
        viewModel.resetGroupCode()
    }
}
