/*
 * Pairs a name badge with an answer button as one grid cell. refresh and onDetached pass straight
 * to the two children, so the cell keeps no state of its own. contentHash folds in the button's
 * own hash, so a change of the button's state, name, status or second icon changes the cell's
 * hash.
 */
package badges

import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import java.lang.ref.WeakReference

/**
 * One member's answer in a response grid (ring screen, alarm list item): the member's name badge
 * next to the button showing the answer (layout badge_response_small).
 *
 * @property uid the member's duid
 * @property response what the answer was built from (the member's state or response)
 */
class Response(
    root: WeakReference<WTViewModelBase>,
    override val uid: String,
    val response: Any,
    val size: BadgeSize,
    @JvmField val nameBadge: NameBadgeViewModel,
    @JvmField val button: AlarmButtonItem
) : NestedViewModel<WTViewModelBase>(root) {

    override val layoutId: Int
        get() = R.layout.badge_response_small

    override val contentHash: Int
        get() = "$uid|${nameBadge.name}|${button.contentHash}".hashCode()

    override fun refresh() {
        button.refresh()
    }

    override fun onDetached() {
        nameBadge.onDetached()
        button.onDetached()
    }
}
