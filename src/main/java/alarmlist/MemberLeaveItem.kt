/*
 * Builds a list item for one partner member: a display name, a name badge and, only for the device
 * user's own profile, a leave button. Tapping that button starts leave in a background job, which
 * asks for confirmation, marks the partner view model busy, shows the button in its loading state
 * and then calls ConnectionCodeHandler.disconnect. On success the screen navigates up; on failure
 * busy is cleared and the button is rebuilt.
 */
package alarmlist

import app.bralatra.coroutines.backgroundJob
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import androidx.databinding.ObservableField
import app.ui.settings.SettingItemViewModel
import app.bralatra.engine.DialogHelper
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.ConnectionCodeHandler
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.PartnerViewModel
import app.bralatra.viewmodel.WTViewModelBase
import firebase.Authentication
import badges.NameBadgeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import profile.Profile
import db.PerformanceTracer.start
import ui.ButtonState
import app.bralatra.dialog.DialogResult

class MemberLeaveItem(root: PartnerViewModel, val contactPuid: String, val profile: Profile) :
    NestedViewModel<WTViewModelBase>(WeakReference(root)) {
    val name: ObservableField<String>
    @JvmField
    val profileViewModel: NameBadgeViewModel
    /**
     * Fixed at construction; updateUI relies on it to decide whether this item gets a leave button
     * at all.
     */
    val isSelf = profile.puid == Authentication.deviceUser
    val actionButton: ObservableField<SettingItemViewModel> = ObservableField()

    init {
        // Blank or missing profile names fall back to the generic label
        name = ObservableField<String>(profile.name?.takeIf { it.isNotBlank() }
            ?: NavigationHelper.unknownLabel.value)
        profileViewModel = NameBadgeViewModel(rootViewModelRef, profile, false, null)
        updateUI()
    }

    suspend fun leave() {
        val tran = start("PMLIVM.leave")
        val result =
            DialogHelper.showAlertDialog(
                "leavepartner",
                R.string.common_areyousure,
                positiveMsgId = R.string.membership_members_leave_button,
                positiveTextColorResId = R.color.red_delete_fg,
                positiveBackgroundColorResId = R.color.red_delete
            )
        // Any other result, such as a dismissed dialog, only ends the trace and leaves busy
        // untouched.
        if (result != DialogResult.POSITIVE) {
            tran.stop()
            return
        }
        partnerViewModel.busy = true
        // busy is set before this call so the rebuilt button shows ENABLED_LOADING; updateUI runs
        // on the main dispatcher because it sets the observable button.
        withContext(Dispatchers.Main) { updateUI() }
        if (ConnectionCodeHandler.disconnect(contactPuid)) NavigationHelper.navigateUpSafely() else {
            partnerViewModel.busy = false
            withContext(Dispatchers.Main) { updateUI() }
        }
        tran.stop()
    }

    override fun refresh() {
        actionButton.get()?.refresh()
    }

    override fun onDetached() {
        profileViewModel.onDetached()
        actionButton.get()?.onDetached()
    }

    /**
     * The cast throws if the weak reference has been cleared or holds another type, so leave and
     * updateUI need a live PartnerViewModel root.
     */
    val partnerViewModel: PartnerViewModel
        get() = rootViewModelRef.get() as PartnerViewModel

    /**
     * Only the name feeds the hash, so a null name and an empty name give the same value.
     */
    override val contentHash: Int
        get() = (profile.name ?: "").hashCode()
    override val uid: String
        get() = profile.puid

    fun startLeaving(): Job? = backgroundJob("itemleave") { leave() }

    fun updateUI() {
        val tran = start("PMLIVM.updateUI")
        // For other members actionButton is never set and stays empty.
        if (!isSelf) {
            tran.stop()
            return
        }
        actionButton.set(
            SettingItemViewModel(
                rootViewModelRef,
                key = "memberleave",
                iconRes = R.drawable.ic_round_logout_24,
                onClick = { startLeaving() },
                state = if (partnerViewModel.busy) ButtonState.ENABLED_LOADING else ButtonState.ENABLED_ON
            ))
        tran.stop()
    }

    override val layoutId: Int
        get() = R.layout.item_partner_members_item
}
