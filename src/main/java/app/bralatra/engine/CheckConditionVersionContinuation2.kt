/*
 * Shows the forced-update alert, which has an update button and no negative button, and then
 * starts the update through SysMessageListProvider once the dialog call returns.
 */
package app.bralatra.engine

import app.bralatra.lite.R

internal suspend fun checkConditionVersionContinuation2() {
    DialogHelper.showAlertDialog(
        tag = "forcedupdate",
        messageId = R.string.msg_newversionforced,
        positiveMsgId = R.string.common_update,
        negativeMsgId = null,
        negativeBackgroundColorResId = R.color.red_delete_fg,
        positiveBackgroundColorResId = R.color.green_turnon
    )
    SysMessageListProvider.startUpdate()
}
