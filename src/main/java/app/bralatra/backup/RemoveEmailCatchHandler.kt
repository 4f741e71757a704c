/*
 * On any failure passed in, shows the msg_wentwrong message dialog under the tag removeEmailCatch.
 */
package app.bralatra.backup

import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R

class RemoveEmailCatchHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        DialogHelper.launchMessageDialogStart("removeEmailCatch", R.string.msg_wentwrong)
    }
}
