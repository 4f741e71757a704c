/*
 * Backs one screen-option row in the alarm settings list, exposing a title, NFC text and three
 * buttons as observable fields that updateUI rebuilds from item. For the NFC kind it listens on
 * the event bus for saved NFC ids, swaps in a copy of item with the new id and reruns updateUI
 * through uiTask. Button clicks either open the NFC config dialog or pass the current item to the
 * weakly held parent view model, and do nothing once that parent is gone. onDetached ends the bus
 * subscription.
 */
package app.ui.settings

import alarm.settings.ScreenSettings
import alarm.settings.ScreenSettings.ScreenKind
import androidx.activity.resString
import app.bralatra.coroutines.uiTask
import db.PerformanceTracer
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import ui.ButtonState
import java.lang.ref.WeakReference

class ScreenSettingsItemViewModel(
    root: WeakReference<WTViewModelBase>,
    val parentRef: WeakReference<AlarmSettingsPersonalViewModel>,
    var item: ScreenSettings,
    val isScreenSelected: Boolean
) : NestedViewModel<WTViewModelBase>(root) {

    /**
     * This is fixed at construction, and since onSaveNfc only replaces nfcValue the kind cannot
     * change afterwards.
     */
    val isNfcKind: Boolean = item.kind == ScreenKind.NFC
    /**
     * This flag is sticky and stops the row showing as selected once the NFC id has changed.
     */
    var nfcChanged = false

    override fun refresh() {
        updateUI()
    }

    override fun onDetached() {
        // Once detached this model gets no more SaveNfc events, even for the NFC kind.
        Events.WTBus.unregister(this)
        configButton.get()?.refresh()
        testButton.get()?.refresh()
        selectButton.get()?.refresh()
    }

    @JvmField
    val title = ObservableField<String>(resString(R.string.common_loading))
    @JvmField
    val nfcText = ObservableField<String?>("")
    @JvmField
    val nfcSelected = ObservableBoolean(false)

    @JvmField
    val configButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val testButton = ObservableField<SettingItemViewModel>()
    @JvmField
    val selectButton = ObservableField<SettingItemViewModel>()

    override val contentHash: Int
        get() = item.hashCode()
    override val layoutId: Int
        get() = R.layout.item_alarmsettings_screen
    override val uid: String
        get() = item.kind.ordinal.toString()

    init {
        // The fields are filled before any event registration, so the row has content even if no
        // NFC event arrives.
        updateUI()

        if (isNfcKind) {
            Events.WTBus.registerClass(
                this,
                Events.SaveNfcEvent::class.java,
                false,
                ::onSaveNfc
            )
        }
    }

    private suspend fun onSaveNfc(event: Events.SaveNfcEvent) {
        PerformanceTracer.start("SSIVM.onSaveNfc") {
            try {
                // If the stored id is A, an event with B sets the flag, and a later event with A
                // leaves it true.
                nfcChanged = nfcChanged || item.nfcValue != event.nfcId
                item = item.copy(nfcValue = event.nfcId)
                // The observable fields are set inside uiTask rather than directly from this
                // handler.
                uiTask {
                    updateUI()
                }
            } catch (e: Throwable) {
                WTApplication.reportError(e, "SSIVM.onSaveNfc", false)
            }
        }
    }

    fun updateUI() {
        PerformanceTracer.start("SSIVM.updateUI") {
            title.set(resString(item.kind.titleRes))
            // Show the stored text for the NFC id, falling back to the id itself
            nfcText.set(item.nfcValue.let {
                if (it != null && !it.isBlank()) {
                    PreferenceHelper.getNotificationTexts()[it].let { text -> if (text.isNullOrBlank()) it else text }
                } else {
                    null
                }
            })
            nfcSelected.set(item.kind == ScreenKind.NFC)

            val isValid = item.isFullyConfigured()

            // Each pass replaces all three button models with new instances instead of changing
            // the old ones.
            configButton.set(SettingItemViewModel(
                rootViewModelRef, "screenconfig",
                iconRes = R.drawable.ic_round_settings_24,
                onClick = ::onNfcSettingsClick,
                state = ButtonState.ENABLED_ON,
            ))

            testButton.set(SettingItemViewModel(
                rootViewModelRef, "screentest",
                iconRes = R.drawable.ic_round_play_arrow_24,
                onClick = ::onTestClick,
                state = if (isValid) ButtonState.ENABLED_ON else ButtonState.DISABLED,
            ))

            selectButton.set(SettingItemViewModel(
                rootViewModelRef, "screenselect",
                iconRes = R.drawable.ic_round_check_24,
                onClick = ::onSelectClick,
                state = if (isScreenSelected && !nfcChanged) ButtonState.ENABLED_SELECTED else if (!isValid) ButtonState.DISABLED else ButtonState.ENABLED_ON
            ))
        }
    }

    fun onNfcSettingsClick() {
        PerformanceTracer.start("SSIVM.onNfcSettingsClick") {
            // For other kinds the config button is still enabled, but the click does nothing.
            if (isNfcKind) {
                NavigationHelper.navigateToFragment("nfcconfig", R.id.nfcConfigDialog)
            }
        }
    }

    fun onTestClick() {
        PerformanceTracer.start("SSIVM.onTestClick") {
            // The parent is held weakly, so a click after it has been collected is dropped.
            parentRef.get()?.let {
                it.onScreenTestClick(item)
            }
        }
    }

    fun onSelectClick() {
        PerformanceTracer.start("SSIVM.onSelectClick") {
            parentRef.get()?.let {
                // The item passed on includes any NFC id received through onSaveNfc.
                it.onScreenSaveClick(item)
            }
        }
    }
}
