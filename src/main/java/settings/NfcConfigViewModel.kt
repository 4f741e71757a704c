/*
 * View models for settings dialogs: a base holding a bound list of rows, a locked text row, and
 * the NFC dialog. The NFC dialog listens for tag reads on the event bus, swaps its single row on
 * the main thread and posts the last tag it read when dismissed.
 */
package settings

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.bralatra.coroutines.uiTask
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import db.PerformanceTracer
import model.ListItem
import java.lang.ref.WeakReference

/** A settings dialog's view model: the dialog lists [items]. */
open class AlarmSettingsViewModel : WTViewModelBase() {

    @JvmField
    val items = ObservableArrayList<SettingItem>()

    /** One row of a settings dialog. */
    abstract class SettingItem(root: WeakReference<WTViewModelBase>) : NestedViewModel<WTViewModelBase>(root)

    /**
     * Rows are detached when the view model goes, releasing what they hold.
     */
    override fun onCleared() {
        super.onCleared()
        ListItem.unbindList(items)
    }
}

/** Settings rows with a text. */
class TextSettings {

    /**
     * A text the user can name something with. A [locked] row cannot be edited in this edition:
     * it shows the upgrade hint instead.
     */
    class AlarmSettingsItem(
        root: WeakReference<WTViewModelBase>,
        @JvmField val key: String,
        text: String,
        @JvmField val locked: Boolean
    ) : AlarmSettingsViewModel.SettingItem(root) {

        @JvmField
        val text = ObservableField(text)

        override fun refresh() {
        }

        /**
         * The key doubles as the stable id, so a row for the same tag keeps its identity.
         */
        override val uid: String
            get() = key

        override val layoutId: Int
            get() = R.layout.item_alarmsettings_nfctitle

        /**
         * A change to the observed text or the lock alters the hash and makes the adapter rebind.
         */
        override val contentHash: Int
            get() = listOf(key, text.get(), locked).hashCode()
    }
}

/**
 * The NFC configuration dialog: waits for a tag to be read, then shows its name (naming a tag is
 * a feature of the paid edition, so the name is locked here). When the dialog is dismissed after a
 * tag was read, the tag is saved as the screen's NFC tag (SaveNfcEvent).
 */
class NfcConfigViewModel : AlarmSettingsViewModel() {

    /** the id of the tag read while the dialog was open */
    private var nfcId: String? = null

    init {
        // Registered for the view model's whole life; onCleared unregisters it.
        Events.WTBus.registerToBus<Events.NfcReceivedEvent>(this) { onNfcRead(it.nfcId) }
    }

    private suspend fun onNfcRead(id: String?) {
        // Null or blank ids are ignored, keeping any tag read earlier.
        if (id.isNullOrBlank()) return
        PerformanceTracer.start("NCVM.onNfcRead") {
            nfcId = id
            // The saved notification text for the id, or the id itself when none is saved or it is
            // blank.
            val name = PreferenceHelper.getNotificationTexts()[id]?.takeIf { it.isNotBlank() } ?: id
            val item = TextSettings.AlarmSettingsItem(WeakReference(this), id, name, true)
            uiTask {
                // Old rows are copied first so they can be detached after the new row is in place.
                val old = items.toList()
                items.clear()
                items.add(item)
                old.forEach { it.onDetached() }
            }
        }
    }

    fun onDismiss() {
        // Without a read tag nothing is posted; after several reads only the last one is saved.
        val id = nfcId ?: return
        Events.SaveNfcEvent(id).post()
    }

    override fun onCleared() {
        super.onCleared()
        Events.WTBus.unregister(this)
    }
}
