/*
 * Turns a ResponseState into a badge's drawables. iconRes maps the state to an icon, and
 * backgroundRes maps state and size to one of five background families: positive, negative,
 * pending, obsolete and question. Setting state rebuilds icon at once, and refresh rebuilds it
 * again from the current state. getColor and tintColor both return the background for the current
 * state and size. contentHash covers the state and the shown texts but not size.
 */
package badges

import app.bralatra.badge.ResponseState
import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import java.lang.ref.WeakReference

/**
 * A small button-like badge showing one state (a member's answer, a history event, a planned
 * event): an icon on a coloured background, laid out by [size] (badge_item_icon_small or
 * badge_item_icon_large, the large one also shows [name], [status] and [secondaryIcon]).
 *
 * @property uid the member duid (or event key) the badge belongs to
 */
class AlarmButtonItem(
    root: WeakReference<WTViewModelBase>,
    override val uid: String,
    state: ResponseState,
    val size: BadgeSize
) : NestedViewModel<WTViewModelBase>(root) {

    /** The icon shown; follows [state]. */
    class Icon(@JvmField val resId: Int)

    /**
     * Starts from the constructor's state, so icon matches state before any set; a Kotlin property
     * initializer does not run the setter.
     */
    @JvmField var icon: Icon = Icon(iconRes(state))

    /** What the badge shows; setting it changes the icon and the background. */
    var state: ResponseState = state
        set(value) {
            field = value
            // A new Icon object is made on every set, even when the state is unchanged.
            icon = Icon(iconRes(value))
        }

    /** Texts and the second icon of the large layout; null shows nothing. */
    @JvmField var name: String? = null
    @JvmField var status: String? = null
    @JvmField var secondaryIcon: Int? = null

    /** Background drawable of the badge for its state and size. */
    fun getColor(): Int = backgroundRes(state, size)

    /** Background drawable behind the icon of the small layout. */
    fun tintColor(): Int = getColor()

    override val layoutId: Int
        get() = when (size) {
            BadgeSize.LARGE -> R.layout.badge_item_icon_large
            else -> R.layout.badge_item_icon_small
        }

    override val contentHash: Int
        get() = "$uid|$state|$name|$status|$secondaryIcon".hashCode()

    override fun refresh() {
        icon = Icon(iconRes(state))
    }

    companion object {
        @JvmStatic
        fun iconRes(state: ResponseState): Int = when (state) {
            ResponseState.INFO -> R.drawable.ph_info
            ResponseState.RESP_PENDING -> R.drawable.ic_round_access_time_24
            ResponseState.RESP_ALARM, ResponseState.RESP_RESCUEANDALARM -> R.drawable.ic_round_alarm_24
            ResponseState.RESP_RESCUE -> R.drawable.ic_round_support_24
            ResponseState.RESP_SENTINEL -> R.drawable.ic_round_visibility_24
            ResponseState.RESP_DISABLED_MANUAL, ResponseState.RESP_DISABLED_AUTO -> R.drawable.ic_round_power_settings_new_24
            ResponseState.HIST_DISMISSED -> R.drawable.ic_round_check_24
            ResponseState.HIST_MISSED -> R.drawable.ic_round_close_24
            ResponseState.HIST_SNOOZED -> R.drawable.ic_round_snooze_24
            ResponseState.RESP_UPLOADING -> R.drawable.ic_round_cloud_upload_24
            ResponseState.RESP_OBSOLETE -> R.drawable.ic_round_sync_24
            ResponseState.HIST_RING -> R.drawable.ic_round_alarm_24
            ResponseState.HIST_RING_RESCUE -> R.drawable.ic_round_support_24
            ResponseState.HIST_PREVIEW -> R.drawable.ic_round_visibility_24
            else -> 0
        }

        @JvmStatic
        fun backgroundRes(state: ResponseState, size: BadgeSize): Int {
            // LARGE is the only size with its own backgrounds; every other size uses the small
            // drawables, matching layoutId.
            val large = size == BadgeSize.LARGE
            return when (state) {
                // Answered and completed states share the positive background, e.g. RESP_RESCUE at
                // LARGE gives bg_badge_large_positive and at MEDIUM gives bg_badge_small_positive.
                ResponseState.HIST_RING, ResponseState.HIST_RING_RESCUE, ResponseState.HIST_DISMISSED,
                ResponseState.RESP_ALARM, ResponseState.RESP_RESCUE, ResponseState.RESP_RESCUEANDALARM,
                ResponseState.RESP_SENTINEL ->
                    if (large) R.drawable.bg_badge_large_positive else R.drawable.bg_badge_small_positive
                ResponseState.RESP_DISABLED_MANUAL, ResponseState.RESP_DISABLED_AUTO, ResponseState.HIST_MISSED ->
                    if (large) R.drawable.bg_badge_large_negative else R.drawable.bg_badge_small_negative
                // HIST_SNOOZED and HIST_PREVIEW count as pending here, next to RESP_PENDING and
                // RESP_UPLOADING.
                ResponseState.RESP_PENDING, ResponseState.RESP_UPLOADING, ResponseState.HIST_PREVIEW,
                ResponseState.HIST_SNOOZED ->
                    if (large) R.drawable.bg_badge_large_pending else R.drawable.bg_badge_small_pending
                // After RESP_OBSOLETE, every remaining state gets the question background,
                // including INFO, which does have its own icon.
                ResponseState.RESP_OBSOLETE ->
                    if (large) R.drawable.bg_badge_large_obsolete else R.drawable.bg_badge_small_obsolete
                else ->
                    if (large) R.drawable.bg_badge_large_question else R.drawable.bg_badge_small_question
            }
        }
    }
}
