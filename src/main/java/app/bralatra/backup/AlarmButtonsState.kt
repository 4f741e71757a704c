/*
 * Builds the view state of one restore-list row: the device name and last-active time as text, and
 * two button models rebuilt by setBusy. setBusy runs once at construction with no busy device.
 * Calling it with a duid shows that row's chosen button loading and disables all other buttons.
 * The restore click runs RestoreLaunchCoroutine and the remove click runs
 * EmailRestoreRemoveCoroutine, each in a global background job. This row is passed to them, so
 * they can reach the device and, through stateReference, the screen.
 */
package app.bralatra.backup

import androidx.databinding.ObservableField
import app.account.sync.RestoreDeviceItem
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import app.ui.settings.SettingItemViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ui.ButtonState
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Date

/**
 * One row of the restore list: a backed-up [device] with a restore and a remove button, or, with a
 * null device, the placeholder row shown when the list is empty.
 */
class AlarmButtonsState(
    viewModel: EmailBackupViewModel,
    @JvmField val device: RestoreDeviceItem?
) : NestedViewModel<WTViewModelBase>(WeakReference(viewModel)) {

    /** The screen's view model; the click jobs find it through this reference. */
    @JvmField
    val stateReference: WeakReference<WTViewModelBase> = rootViewModelRef

    val isPlaceholder: Boolean get() = device == null

    /** The device name. */
    @JvmField
    val primaryText: String? = device?.name

    /** When the device was last active. */
    @JvmField
    val secondaryText: String? = device?.let {
        // Short date and time in the default locale; lastactive is read as epoch millis.
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it.lastactive))
    }

    /** Restores this device. */
    @JvmField
    val firstButtonModel = ObservableField<SettingItemViewModel>()

    /** Removes the e-mail from this device. */
    @JvmField
    val secondButtonModel = ObservableField<SettingItemViewModel>()

    init {
        // Fills both button models as enabled before the row is bound, so a device row never shows
        // empty buttons.
        setBusy(null, false)
    }

    /**
     * Shows the work on the row of [duid]: its restore button (when [restoring]) or its remove
     * button loading, and every other button disabled. A null duid enables every button again.
     */
    fun setBusy(duid: String?, restoring: Boolean) {
        // A placeholder row has no device, so its two button fields stay unset.
        if (device == null) return
        val busy = duid != null
        val mine = busy && duid == device.duid
        // Example: setBusy("d1", true) shows restore loading and remove disabled on the row of d1,
        // and both buttons disabled on every other row. setBusy(null, false) enables both buttons
        // on every row.
        firstButtonModel.set(
            button(
                "restoreDevice", R.drawable.ic_round_arrow_forward_24,
                when {
                    !busy -> ButtonState.ENABLED_ON
                    mine && restoring -> ButtonState.ENABLED_LOADING
                    else -> ButtonState.DISABLED
                }
            ) {
                // Launched in GlobalScope, so the restore is not cancelled with the screen's
                // scope. Failures go to WTApplication's coroutine error handler.
                GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                    RestoreLaunchCoroutine("bg-global(300)-ERIVM.onRestoreClicked", 300, null, this@AlarmButtonsState).invoke()
                }
            }
        )
        secondButtonModel.set(
            button(
                "removeDevice", R.drawable.ic_round_delete_outline_24,
                when {
                    !busy -> ButtonState.ENABLED_ON
                    mine && !restoring -> ButtonState.ENABLED_LOADING
                    else -> ButtonState.DISABLED
                }
            ) {
                // The remove click goes through launchBackupJob: a global job that is cut off
                // after 300 seconds and has its failures reported.
                launchBackupJob("ERIVM.onRemoveClicked", 300) { EmailRestoreRemoveCoroutine(this@AlarmButtonsState).invoke() }
            }
        )
    }

    /**
     * A button counts as enabled unless its state is DISABLED, so a loading button stays enabled.
     */
    private fun button(key: String, icon: Int, state: ButtonState, onClick: () -> Unit): SettingItemViewModel =
        SettingItemViewModel(rootViewModelRef, key, iconRes = icon, onClick = onClick, state = state, enabled = state != ButtonState.DISABLED)

    /**
     * Device rows are identified by duid; the single placeholder row uses a fixed uid.
     */
    override val uid: String get() = device?.duid ?: "nodevice"

    /** A device row, or the "no backed-up device" row for the placeholder. */
    override val layoutId: Int
        get() = if (device == null) R.layout.item_restoredevice_empty else R.layout.item_restoredevice

    /**
     * The hash of the device item, or 0 for the placeholder, since hashCode on a Kotlin null gives
     * 0.
     */
    override val contentHash: Int get() = device.hashCode()

    /**
     * Only the button models refresh; the texts are fixed when the row is built.
     */
    override fun refresh() {
        firstButtonModel.get()?.refresh()
        secondButtonModel.get()?.refresh()
    }
}
