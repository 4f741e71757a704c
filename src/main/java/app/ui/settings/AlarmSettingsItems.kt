/*
 * Groups two SettingItemViewModel buttons into one list row. The row is keyed by its title, and
 * its content hash covers only title and value, so a change inside either button alone leaves the
 * row's hash unchanged.
 */
package app.ui.settings

import app.bralatra.lite.R
import app.bralatra.viewmodel.WTViewModelBase
import settings.AlarmSettingsViewModel
import java.lang.ref.WeakReference

/** Settings rows that pair two setting buttons. */
class AlarmSettingsItems {

    /** A row with a title, a value and two setting buttons side by side. */
    class AlarmSettingsItem(
        root: WeakReference<WTViewModelBase>,
        @JvmField val title: String,
        @JvmField val value: String,
        @JvmField val firstSettings: SettingItemViewModel,
        @JvmField val secondSettings: SettingItemViewModel
    ) : AlarmSettingsViewModel.SettingItem(root) {

        override fun refresh() {
        }

        override val uid: String
            get() = title

        override val layoutId: Int
            get() = R.layout.item_alarmsettings_nfc

        override val contentHash: Int
            get() = listOf(title, value).hashCode()
    }
}
