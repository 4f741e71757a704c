/*
 * Backs the personal alarm settings section for one alarm level: it exposes one row model per
 * setting, plus the lists shown by the tone, Spotify and screen picker dialogs. loadSettings
 * stores a MergedSettings, getSettings returns it (or lazily stores a system default), and
 * updateUI rebuilds every row from its values.asp. Click handlers either flip a value and record
 * editorLevel for that field before calling closeAndSave, or fill a picker list and navigate to a
 * dialog chosen by rootType. One MediaPlayer and the tS field track the tone being previewed, and
 * destroyMediaPlayer stops them. onDetached unregisters from the event bus and unbinds every row
 * and list.
 */
package app.ui.settings

import android.content.Intent
import android.media.AudioAttributes
import app.bralatra.view.activity.RingActivity
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.resString
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import alarm.AlarmPresets
import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettingParams.SettingField
import alarm.settings.AlarmSettings
import alarm.settings.MergedSettings
import alarm.settings.ScreenSettings
import app.bralatra.coroutines.uiSet
import app.bralatra.coroutines.uiSetField
import app.bralatra.coroutines.uiTask
import firebase.AnalyticsLogger
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.launchEditionUpgrade
import ui.ButtonState
import model.ListItem
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.Events
import db.PerformanceTracer
import app.bralatra.engine.SpotifyHelper
import app.bralatra.engine.ToneHelper
import app.bralatra.engine.ToneSource
import app.bralatra.engine.ToneType
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.AlarmSettingsListener
import app.bralatra.viewmodel.WTViewModelBase
import app.bralatra.viewmodel.EditAlarmViewModel
import app.bralatra.viewmodel.NestedViewModel
import java.lang.ref.WeakReference

/**
 * rootType picks the navigation action for every dialog: 0 uses the edit-alarm actions, 1 and 2
 * the all-personal-settings actions, and any other value throws. editorLevel is the level written
 * into levels on each change and passed to resets and findLevelSave. canEdit and isOwner are read
 * again on every updateUI, so their answers may change between rebuilds.
 */
class AlarmSettingsPersonalViewModel(
    root: WTViewModelBase,
    val rootType: Int,
    val editorLevel: AlarmSettings.AlarmLevel,
    sttsection: String? = null,
    val canEdit: () -> Boolean = { true },
    val isOwner: () -> Boolean = { false }
) : NestedViewModel<WTViewModelBase>(WeakReference(root)) {

    // sttAlarmOn and sttRescueOn are set by loadSettings and become true when no preset is given.
    val sttAlarmOn = ObservableBoolean(false)
    val sttRescueOn = ObservableBoolean(false)
    val sttRescueSec = ObservableField<String>("")
    // Starts from the constructor's sttsection, which may be null.
    val sttSectionLabel = ObservableField<String?>(sttsection)
    // Computed once from editorLevel: true for every level except ALARM.
    val rootTypeIsNotAlarm = ObservableBoolean(editorLevel != AlarmSettings.AlarmLevel.ALARM)

    // Each fsett field gets a new SettingItemViewModel on every updateUI and is unbound in
    // onDetached.
    val fsettRingtone = ObservableField<SettingItemViewModel>()
    val fsettVibrate = ObservableField<SettingItemViewModel>()
    val fsettSnooze = ObservableField<SettingItemViewModel>()
    val fsettScreen = ObservableField<SettingItemViewModel>()
    val fsettAfterlife = ObservableField<SettingItemViewModel>()
    val fsettEditor = ObservableField<SettingItemViewModel>()
    val fsettRescuetone = ObservableField<SettingItemViewModel>()
    val fsettRescuevibr = ObservableField<SettingItemViewModel>()
    // Shows "on" when instdenied is not true, so this row reads the inverse of the stored flag.
    val fsettInstenabled = ObservableField<SettingItemViewModel>()
    val fsettInsttone = ObservableField<SettingItemViewModel>()
    val fsettInstvibr = ObservableField<SettingItemViewModel>()
    // The save handler is built around this view model, so saving snooze settings goes back
    // through it.
    val snoozeViewModel = SnoozeViewModel(rootViewModelRef) { SnoozeSaveClickHandler(this).invoke(it) }

    // fsettTonesList holds the tone picker rows built by onToneClick, and fsettTonesListBackup
    // holds the Spotify search rows. stopCurrentPlayback scans both lists.
    val fsettTonesList = ObservableArrayList<ToneSettingItem>()
    val fsettTonesListBackup = ObservableArrayList<ToneSettingItem>()
    val sttDismissTitle = ObservableField<String>("")
    // loading starts true and only the Spotify result handler clears it.
    val loading = ObservableBoolean(true)
    val isSaving = ObservableBoolean(false)

    // mP is created on demand by initMediaPlayer and released and set to null by
    // destroyMediaPlayer.
    var mP: MediaPlayer? = null
    // tS is compared with each row's selection to find the rows that are playing, and is null when
    // nothing plays.
    var tS: ToneHelper.ToneData? = null
    // tT records which tone (ring, rescue or instant) the open tone dialog edits, and is set by
    // onToneClick.
    var tT: ToneType? = null
    // When non-null, editorOverride and afterlifeOverride take precedence over the stored values
    // in getEditorValue and getAfterlifeValue. resetSettings clears them.
    var editorOverride: String? = null
    var afterlifeOverride: String? = null
    // editorOk is copied from isAlarmAdd in loadSettings. The editor row is enabled only when
    // isOwner() is also true.
    var editorOk = false
    // mergedSettings is written under the instance lock in loadSettings and getSettings.
    var mergedSettings: MergedSettings? = null

    // Filled by onScreenClick with one row per screen kind.
    val fsettScreensList = ObservableArrayList<ScreenSettingsItemViewModel>()

    // sttDismissTitle is the Spotify search text: every change restarts the search (the browse
    // action attaches this callback after clearing the text). destroyMediaPlayer removes it.
    val dismissListener: Observable.OnPropertyChangedCallback = SpotifySearchTextCallback(this)

    // The view model registers on the bus at construction and onDetached unregisters it. Every
    // Spotify result fills the search result list and rebuilds all buttons.
    init {
        Events.WTBus.registerClass(
            this,
            Events.SpotResultReceivedEvent::class.java,
            false
        ) {
            // Only the list update goes through uiTask. updateUI is called directly in the bus
            // callback.
            uiTask { onSpotifySearchResultReceived(it) }
            updateUI()
        }
    }

    /**
     * Puts the Spotify search results into the result list in place of the rows that were there
     * before. An error only adds a toast: the list is still replaced with whatever came back.
     */
    private fun onSpotifySearchResultReceived(event: Events.SpotResultReceivedEvent) {
        val trace = PerformanceTracer.start("ASVM.onSpotifySearchResultReceived")
        if (event.error) {
            DialogHelper.showToastResource(R.string.settings_spotifyerror)
        }
        // Header rows show the title only, other rows "title - artist". Rows are built as device
        // rows (music-note icon), headers are marked as fallback.
        val items = event.results.map {
            ToneSettingItem(
                rootViewModelRef, WeakReference(this),
                ToneHelper.ToneData(ToneSource.SPOTIFY, Uri.parse(it.uri), if (it.isHeader) it.title else "${it.title} - ${it.artist}"),
                false, true, it.isHeader
            )
        }
        // A snapshot of the old rows is taken before clearing, so those rows can still be
        // refreshed after they leave the list.
        val old = fsettTonesListBackup.toList()
        fsettTonesListBackup.clear()
        fsettTonesListBackup.addAll(items)
        old.forEach { it.refresh() }
        loading.set(false)
        // isSaving is true exactly when the search returned nothing.
        isSaving.set(event.results.isEmpty())
        trace.stop()
    }

    // Returns Unit on success and null when any step throws; the error is reported and not
    // rethrown. When checkAlreadySaving is true the current screen stays open (toggles and
    // resets). When it is false the view also navigates up (screen save).
    fun closeAndSave(checkAlreadySaving: Boolean): Unit? {
        val tc = PerformanceTracer.start("ASVM.closeAndSaveSettings")
        val result = try {
            updateUI()
            // The host is told about the change only when the root view model implements
            // AlarmSettingsListener.
            getHostFragment()?.alarmSettingsPersonalModified()
            if (!checkAlreadySaving) {
                NavigationHelper.navigateUp()
            }
            Unit
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.closeAndSaveSettings", false)
            null
        }
        tc.stop()
        return result
    }

    // Keeps an existing player. A new one loops and plays on the alarm stream with alarm usage, so
    // previews follow the alarm volume. Returns null if creating or configuring the player throws.
    fun initMediaPlayer(): Unit? {
        val tc = PerformanceTracer.start("ASVM.initMediaplayer")
        val result = try {
            mP = mP ?: MediaPlayer().apply {
                isLooping = true
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_ALARM)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                )
            }
            Unit
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.initMediaplayer", false)
            null
        }
        tc.stop()
        return result
    }

    // Stores the settings, then sets the switches from the preset. With a null preset both
    // switches turn on and the rescue seconds are formatted from null. Example: a preset with
    // rescueSec 90 formats 90 seconds. Returns null on any error.
    suspend fun loadSettings(settings: MergedSettings, isAlarmAdd: Boolean, sc: AlarmPresets.Preset?): Unit? {
        val tc = PerformanceTracer.start("ASVM.loadSettings")
        val result = try {
            // Takes the same lock as getSettings, so a concurrent lazy default cannot overwrite
            // the settings being loaded.
            synchronized(this) {
                mergedSettings = settings
            }
            sttAlarmOn.uiSet(sc?.isOn(AlarmPresets.Feature.ALARM) ?: true)
            sttRescueOn.uiSet(sc?.isOn(AlarmPresets.Feature.RESCUE) ?: true)
            sttRescueSec.uiSetField(DurationFormatter().also { it.seconds = sc?.rescueSec?.toInt() }.toString())
            editorOk = isAlarmAdd
            // The row rebuild is queued through uiTask and does not run inline in this suspend
            // function.
            uiTask { updateUI() }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.loadSettings", false)
            null
        }
        tc.stop()
        return result
    }

    // The root is held weakly, so this returns null once it has been collected or when it does not
    // implement AlarmSettingsListener.
    fun getHostFragment(): AlarmSettingsListener? {
        val host = rootViewModelRef.get()
        return if (host is AlarmSettingsListener) host else null
    }

    fun onRingtoneClick() {
        val tc = PerformanceTracer.start("ASVM.onRingtoneClick")
        onToneClick(ToneType.RINGTONE)
        tc.stop()
    }

    // First records that vibration is set at editorLevel, then flips the value: null or false
    // becomes true, and true becomes false. closeAndSave(true) rebuilds the rows and notifies the
    // host without leaving the screen.
    fun onVibrateChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onVibrateChangeClick")
        getSettings().levels[SettingField.VIBRATE] = editorLevel
        getSettings().values.asp.vibrate = getSettings().values.asp.vibrate != true
        closeAndSave(true)
        tc.stop()
    }

    // Loads the snooze dialog model from the current asp before navigating. A missing snooze
    // interval falls back to the last used snooze seconds from PreferenceHelper, and a missing
    // auto-snooze interval falls back to 0.
    fun onSnoozeClick() {
        val tc = PerformanceTracer.start("ASVM.onSnoozeClick")
        val asp = getSettings().values.asp
        snoozeViewModel.apply {
            snoozeSettings = asp
            snoozeInterval = DurationValue(asp.snoozesec ?: PreferenceHelper.getLastSnoozeSec())
            autoSnoozeInterval = DurationValue(snoozeSettings.autosnoozesec ?: 0)
            updateUI()
        }
        // The trace is stopped before throwing for an unknown rootType, because the stop after the
        // call is never reached in that case.
        NavigationHelper.navigateToFragment(
            "snoozeSettingsDialog", when (rootType) {
                0 -> R.id.action_editAlarmFragment_to_snoozeSettingsDialog
                1, 2 -> R.id.action_allPersonalSettingsDialog_to_snoozeSettingsDialog
                else -> {
                    tc.stop()
                    throw NoWhenBranchMatchedException()
                }
            }
        )
        tc.stop()
    }

    // The overrides win over the merged values. Example: afterlifeOverride "x" returns "x"
    // whatever asp.afterlife holds.
    fun getAfterlifeValue(): String? = afterlifeOverride ?: getSettings().values.asp.afterlife
    fun getEditorValue(): String? = editorOverride ?: getSettings().values.asp.editor

    companion object {
        @JvmField
        var instanceRef: WeakReference<AlarmSettingsPersonalViewModel>? = null

        @JvmField
        var levelSave: AlarmSettings? = null

        /** the settings a test ring (RingActivity opened by a screen's test button) shows */
        @JvmField
        var testAlarmSettings: AlarmSettings? = null
    }

    /** Opens a test ring with the current settings and the given screen. */
    fun onScreenTestClick(screen: ScreenSettings) {
        val tc = PerformanceTracer.start("ASVM.onScreenTestClick")
        // The test settings are built from copies with only the screen replaced, so
        // getSettings().values.asp itself is left unchanged.
        val values = getSettings().values
        testAlarmSettings = values.copy(aspdb = values.asp.copy(screen = screen.toScreenStringToDb()))
        // RingActivity is started without extras and reads testAlarmSettings from the companion.
        val activity = NavigationHelper.requireActivity()
        activity.startActivity(Intent(activity, RingActivity::class.java))
        tc.stop()
    }

    /** Stores the given screen as this level's screen setting and closes the screen dialog. */
    fun onScreenSaveClick(screen: ScreenSettings) {
        val tc = PerformanceTracer.start("ASVM.onScreenSaveClick")
        // Records SCREEN at editorLevel before writing the value. closeAndSave(false) then also
        // navigates up and closes the dialog.
        getSettings().levels[SettingField.SCREEN] = editorLevel
        getSettings().values.asp.screen = screen.toScreenStringToDb()
        closeAndSave(false)
        tc.stop()
    }

    fun findLevelSave(refid: String): AlarmSettings {
        val tc = PerformanceTracer.start("ASVM.getLevelSave")
        // Returns the stored save for refid at editorLevel. If none exists, it returns a new
        // AlarmSettings for that refid and level.
        val result = getSettings().getLevelSave(refid, editorLevel) ?: AlarmSettings(refid, editorLevel)
        tc.stop()
        return result
    }

    // Overrides are cleared first and an EditAlarmViewModel host is refreshed, so the host no
    // longer shows them. Then each field is reset at editorLevel. Example: the snooze row passes
    // SNOOZESEC, SNOOZEMAXCOUNT and AUTOSNOOZESEC, which are reset in that order. The rows are
    // rebuilt and the screen stays open; a toast confirms the reset.
    fun resetSettings(vararg refids: SettingField) {
        val tc = PerformanceTracer.start("ASVM.resetSetting")
        if (refids.contains(SettingField.AFTERLIFE)) {
            afterlifeOverride = null
            (getHostFragment() as? EditAlarmViewModel)?.refresh()
        }
        if (refids.contains(SettingField.EDITOR)) {
            editorOverride = null
            (getHostFragment() as? EditAlarmViewModel)?.refresh()
        }
        refids.forEach {
            getSettings().resetSetting(
                it,
                editorLevel
            )
        }
        closeAndSave(true)
        DialogHelper.showToastResource(
            R.string.settings_restored
        )
        tc.stop()
    }

    fun registerInstance() {
        // Replaces any earlier registered instance.
        instanceRef = WeakReference(this)
    }

    /** A tone or Spotify dialog was closed: its preview stops. */
    fun onSettingsDialogDismissed() {
        destroyMediaPlayer()
    }

    // Previews are stopped before the player is released, because stopCurrentPlayback uses mP and
    // tS. Errors inside the try are reported and swallowed.
    fun destroyMediaPlayer() {
        val tc = PerformanceTracer.start("ASVM.destroyMediaPlayer")
        try {
            stopCurrentPlayback()
            mP?.stop()
            mP?.release()
            mP = null
            fsettTonesList.find { it.selection == tS }?.isLoading?.set(false)
            tS = null
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.destroyMediaPlayer", false)
        }
        tc.stop()
        // These two steps run after the try block, so Spotify playback stops and the search
        // callback is removed even when releasing the player throws.
        SpotifyHelper.stop("sttDismissed", true)
        sttDismissTitle.removeOnPropertyChangedCallback(dismissListener)
    }

    // Rebuilds every row from the current asp using strings that are resolved once. Returns null
    // on the first exception, leaving rows set before the failure in their new state and later
    // rows in their old state.
    fun updateUI(): Unit? {
        val tc = PerformanceTracer.start("ASVM.updateUI")
        val result = try {
            val asp = getSettings().values.asp
            val rTitle = resString(R.string.settings_button_tone)
            val vTitle = resString(R.string.settings_button_vibration)
            val on = resString(R.string.settings_value_on)
            val off = resString(R.string.settings_value_off)
            // A null ringtone is checked as an empty string. A muted result shows "off" with
            // ENABLED_OFF; otherwise the row shows the lowercased tone title, or an empty string
            // when the title is null.
            val ring = ToneHelper.ToneData.checkToneAccess(asp.ringtone ?: "")
            fsettRingtone.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttRingtone",
                    rTitle,
                    if (ring.isMuted) off else (ring.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onRingtoneClick,
                    { resetSettings(SettingField.RINGTONE) },
                    if (ring.isMuted) ButtonState.ENABLED_OFF else ButtonState.ENABLED_ON
                )
            )
            fsettVibrate.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttVibration",
                    vTitle,
                    if (asp.vibrate == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onVibrateChangeClick,
                    { resetSettings(SettingField.VIBRATE) },
                    if (asp.vibrate == true) ButtonState.ENABLED_ON else ButtonState.ENABLED_OFF
                )
            )
            // A missing max count means snoozing is allowed
            val snoozeOn = asp.snoozemaxcount != 0
            // Example: snoozemaxcount 3, snoozesec 300 and autosnoozesec 0 give the formatted 300
            // seconds followed by the max-count text, with no second line. snoozemaxcount 0 gives
            // "off" and no max-count text, because that text is added only for counts above 0.
            var snoozeVal: String =
                if (!snoozeOn) off else DurationFormatter().also { it.seconds = asp.snoozesec?.toInt() }.toString()
            if ((asp.snoozemaxcount ?: 0) > 0) {
                snoozeVal += resString(R.string.settings_value_maxcount, asp.snoozemaxcount ?: 0)
            }
            // Auto-snooze text is added on a new line whenever autosnoozesec is above 0, even when
            // snoozing is off.
            if ((asp.autosnoozesec ?: 0) > 0) {
                snoozeVal += "\n" + resString(
                    R.string.settings_value_autosnooze,
                    DurationFormatter().also { it.seconds = asp.autosnoozesec?.toInt() }.toString()
                )
            }
            fsettSnooze.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttSnooze",
                    resString(R.string.settings_button_snooze),
                    snoozeVal,
                    R.drawable.ic_round_snooze_24,
                    this::onSnoozeClick,
                    {
                        resetSettings(
                            SettingField.SNOOZESEC,
                            SettingField.SNOOZEMAXCOUNT,
                            SettingField.AUTOSNOOZESEC
                        )
                    },
                    if (snoozeOn) ButtonState.ENABLED_ON else ButtonState.ENABLED_OFF
                )
            )
            // Only the screen kind is shown. This row passes no button state.
            val screen = ScreenSettings.fromDbString(asp.screen).kind
            fsettScreen.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttScreen",
                    resString(R.string.settings_button_screen),
                    resString(screen.titleRes).lowercase(),
                    R.drawable.ic_round_screen_lock_portrait_24,
                    this::onScreenClick,
                    { resetSettings(SettingField.SCREEN) }
                )
            )
            // Clicking this row does not change the value; it starts an upgrade flow. canEdit()
            // only chooses between the enabled and disabled locked states.
            fsettAfterlife.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttAfterlife",
                    resString(R.string.settings_button_afterlife),
                    resString(AlarmSettingParams.AfterlifeOption.fromDbString(getAfterlifeValue()).uiString),
                    R.drawable.ic_round_skip_next_24,
                    this::onAfterlifeChangeClick,
                    { resetSettings(SettingField.AFTERLIFE) },
                    if (canEdit()) ButtonState.ENABLED_ON_LOCKED_IF_LITE else ButtonState.DISABLED_LOCKED_IF_LITE
                )
            )
            // Non-owners see uiStringForOthers when the option defines one, and uiString
            // otherwise.
            val editor = AlarmSettingParams.EditorOption.fromDbString(getEditorValue())
            fsettEditor.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttEditor",
                    resString(R.string.settings_button_editor),
                    resString((if (!isOwner()) editor.uiStringForOthers else null) ?: editor.uiString),
                    R.drawable.ic_round_edit_24,
                    this::onEditorChangeClick,
                    { resetSettings(SettingField.EDITOR) },
                    if (isOwner() && editorOk) ButtonState.ENABLED_ON_LOCKED_IF_LITE else ButtonState.DISABLED_LOCKED_IF_LITE
                )
            )
            // The rescue and instant tone rows follow the same muted/title rule as the ring tone
            // row. They share rTitle and differ only in the asp field and the click handler.
            val rescue = ToneHelper.ToneData.checkToneAccess(asp.rescuetone ?: "")
            fsettRescuetone.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttRescuetone",
                    rTitle,
                    if (rescue.isMuted) off else (rescue.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onRescuetoneClick,
                    { resetSettings(SettingField.RESCUETONE) },
                    if (rescue.isMuted) ButtonState.ENABLED_OFF else ButtonState.ENABLED_ON
                )
            )
            fsettRescuevibr.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttRescuevibration",
                    vTitle,
                    if (asp.rescuevibr == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onRescueVibrChangeClick,
                    { resetSettings(SettingField.RESCUEVIBR) },
                    if (asp.rescuevibr == true) ButtonState.ENABLED_ON else ButtonState.ENABLED_OFF
                )
            )
            val inst = ToneHelper.ToneData.checkToneAccess(asp.insttone ?: "")
            fsettInsttone.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttInsttone",
                    rTitle,
                    if (inst.isMuted) off else (inst.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onInsttoneClick,
                    { resetSettings(SettingField.INSTTONE) },
                    if (inst.isMuted) ButtonState.ENABLED_OFF else ButtonState.ENABLED_ON
                )
            )
            fsettInstvibr.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttInstvibration",
                    vTitle,
                    if (asp.instvibr == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onInstVibrChangeClick,
                    { resetSettings(SettingField.INSTVIBR) },
                    if (asp.instvibr == true) ButtonState.ENABLED_ON else ButtonState.ENABLED_OFF
                )
            )
            // A null instdenied shows "on" with ENABLED_ON_LOCKED_IF_LITE, and only true shows
            // "off".
            fsettInstenabled.set(
                SettingItemViewModel(
                    rootViewModelRef,
                    "sttInstdenied",
                    resString(R.string.settings_button_enable),
                    if (asp.instdenied != true) on else off,
                    R.drawable.ic_round_mobile_friendly_24,
                    this::onInstDeniedChangeClick,
                    { resetSettings(SettingField.INSTDENIED) },
                    if (asp.instdenied != true) ButtonState.ENABLED_ON_LOCKED_IF_LITE else ButtonState.ENABLED_OFF_LOCKED_IF_LITE
                )
            )
            Unit
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.updateUI", false)
            null
        }
        tc.stop()
        return result
    }

    // The fast path reads without locking. The lock ensures that only one default is created and
    // stored when mergedSettings is still null.
    fun getSettings(): MergedSettings {
        var result = mergedSettings
        if (result != null) return result
        synchronized(this) {
            result = mergedSettings ?: MergedSettings.sysDefaultMerged()
            mergedSettings = result
        }
        return result!!
    }

    // Checks both the picker rows and the Spotify search rows. Spotify rows stop through
    // SpotifyHelper, and device and file rows stop the shared player.
    fun stopCurrentPlayback() {
        // Stop every list item that plays the current tone
        (fsettTonesListBackup + fsettTonesList).filter { it.selection == tS }.forEach {
            it.isLoading.set(false)
            when (it.source) {
                // A muted row matching the current tone throws an IllegalStateException through
                // error(). Callers such as destroyMediaPlayer catch and report it.
                ToneSource.MUTED -> error("A némát leállítani sem lehet.")
                ToneSource.SPOTIFY -> SpotifyHelper.stop("sttStopall", false)
                ToneSource.DEVICE, ToneSource.FILE -> mP?.stop()
            }
        }
        // Cleared even when no row matched.
        tS = null
    }

    // Builds the picker list in a fixed order: the file entry, the Spotify entry when Spotify is
    // installed, the muted entry, then all device tones. The file or Spotify entry carries the
    // current tone when it is of that source; otherwise it is a placeholder with a null uri.
    // Device tones are marked selected by matching getId() with the current tone.
    fun onToneClick(type: ToneType) {
        val tc = PerformanceTracer.start("ASVM.onToneClick")
        tT = type
        val asp = getSettings().values.asp
        val tone = when (type) {
            ToneType.RINGTONE -> asp.ringtone
            ToneType.RESCUETONE -> asp.rescuetone
            ToneType.INSTTONE -> asp.insttone
        }
        val set = ToneHelper.ToneData.checkToneAccess(tone ?: "")
        val sound = set.source
        // The player is prepared before the dialog opens, so row previews can use mP. Its failure
        // is reported and does not stop the dialog.
        initMediaPlayer()
        val list = ArrayList<ToneSettingItem>()
        // The file and Spotify entries show the current tone when it is of their kind
        val fileSelected = sound == ToneSource.FILE
        list.add(
            ToneSettingItem(
                rootViewModelRef,
                WeakReference(this),
                if (fileSelected) set
                else ToneHelper.ToneData(ToneSource.FILE, null, resString(R.string.settings_titleopenfile)),
                fileSelected
            )
        )
        // A null answer from isSpotifyInstalled counts as not installed.
        if (SpotifyHelper.isSpotifyInstalled() == true) {
            val spotifySelected = sound == ToneSource.SPOTIFY
            list.add(
                ToneSettingItem(
                    rootViewModelRef,
                    WeakReference(this),
                    if (spotifySelected) set
                    else ToneHelper.ToneData(ToneSource.SPOTIFY, null, resString(R.string.settings_spotifytitle)),
                    spotifySelected
                )
            )
        }
        list.add(
            ToneSettingItem(
                rootViewModelRef,
                WeakReference(this),
                ToneHelper.ToneData(ToneSource.MUTED, Uri.EMPTY, resString(R.string.settings_titlemuted)),
                sound == ToneSource.MUTED
            )
        )
        // A null tone list adds no device rows, leaving only the file, Spotify and muted entries.
        val tones = ToneHelper.getAllTones() ?: emptyList()
        list.addAll(tones.map {
            ToneSettingItem(
                rootViewModelRef,
                WeakReference(this),
                it,
                set.getId() == it.getId()
            )
        })
        // The list is replaced before navigating, so the dialog opens on the new rows.
        NestedViewModel.companion.replaceAndRefresh(fsettTonesList, list)
        NavigationHelper.navigateToFragment("toneSettingsDialog", when (rootType) {
            0 -> R.id.action_editAlarmFragment_to_toneSettingsDialog
            1, 2 -> R.id.action_allPersonalSettingsDialog_to_toneSettingsDialog
            else -> {
                tc.stop()
                throw NoWhenBranchMatchedException()
            }
        })
        tc.stop()
    }

    fun onInsttoneClick() {
        val tc = PerformanceTracer.start("ASVM.onInsttoneClick")
        onToneClick(ToneType.INSTTONE)
        tc.stop()
    }

    fun onRescuetoneClick() {
        val tc = PerformanceTracer.start("ASVM.onRescuetoneClick")
        onToneClick(ToneType.RESCUETONE)
        tc.stop()
    }

    // Logs the event and starts the edition upgrade flow with fixed arguments. No setting is
    // changed here.
    fun onAfterlifeChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onAfterlifeChangeClick")
        AnalyticsLogger.logEventWithValue(
            "wta_upgrade_dialog",
            "AFTERLIFE"
        )
        launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 5)
        tc.stop()
    }

    fun onScreenClick() {
        val tc = PerformanceTracer.start("ASVM.onScreenClick")
        // Missing screen settings fall back to defaults. The current kind keeps its stored
        // settings, and every other kind gets a fresh ScreenSettings; rows are sorted by each
        // kind's order.
        val ss = ScreenSettings.orDefault(ScreenSettings.screenSettings(getSettings().values))
        val list = ScreenSettings.ScreenKind.values().sortedBy { it.order }.map {
            val selected = ss.kind == it
            ScreenSettingsItemViewModel(
                rootViewModelRef,
                WeakReference(this),
                if (selected) ss else ScreenSettings(it),
                selected
            )
        }
        NestedViewModel.companion.replaceAndRefresh(fsettScreensList, list)
        NavigationHelper.navigateToFragment("screenSettingsDialog", when (rootType) {
            0 -> R.id.action_editAlarmFragment_to_screenSettingsDialog
            1, 2 -> R.id.action_allPersonalSettingsDialog_to_screenSettingsDialog
            else -> {
                tc.stop()
                throw NoWhenBranchMatchedException()
            }
        })
        tc.stop()
    }

    fun onInstVibrChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onInstVibrChangeClick")
        // Same toggle pattern as vibration: record INSTVIBR at editorLevel, flip null or false to
        // true, then rebuild without navigating.
        getSettings().levels[SettingField.INSTVIBR] = editorLevel
        getSettings().values.asp.instvibr = getSettings().values.asp.instvibr != true
        closeAndSave(true)
        tc.stop()
    }

    // Logs and starts the upgrade flow. instdenied itself is not changed here.
    fun onInstDeniedChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onInstDeniedChangeClick")
        AnalyticsLogger.logEventWithValue(
            "wta_upgrade_dialog",
            "ALERT_DENY"
        )
        launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 7)
        tc.stop()
    }

    fun onRescueVibrChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onRescueVibrChangeClick")
        // Same toggle pattern for RESCUEVIBR: a null value becomes true.
        getSettings().levels[SettingField.RESCUEVIBR] = editorLevel
        getSettings().values.asp.rescuevibr = getSettings().values.asp.rescuevibr != true
        closeAndSave(true)
        tc.stop()
    }

    // Logs and starts the upgrade flow. The editor value and editorOverride are not changed here.
    fun onEditorChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onEditorChangeClick")
        AnalyticsLogger.logEventWithValue(
            "wta_upgrade_dialog",
            "EDITOR"
        )
        launchEditionUpgrade("ui-globalUI(10)-showUpgradeDialog", 10, 6)
        tc.stop()
    }

    // The section is shown through its own fields, never as a list row.
    override val layoutId: Int
        get() = -1

    // uid and contentHash are constants, so list diffing treats every instance as the same
    // unchanged item.
    override val uid: String
        get() = "0"

    override val contentHash: Int
        get() = 0

    // Refreshing always rebuilds all rows from the current settings.
    override fun refresh() {
        updateUI()
    }

    // The bus is unregistered first, so no search results arrive during teardown. The player and
    // the Spotify search stop before the lists and rows are unbound.
    override fun onDetached() {
        Events.WTBus.unregister(this)
        snoozeViewModel.refresh()
        instanceRef = null
        destroyMediaPlayer()
        ListItem.unbindList(fsettTonesList)
        ListItem.unbindList(fsettScreensList)
        ListItem.unbindList(fsettTonesListBackup)
        ListItem.unbind(fsettRingtone)
        ListItem.unbind(fsettVibrate)
        ListItem.unbind(fsettSnooze)
        ListItem.unbind(fsettScreen)
        ListItem.unbind(fsettAfterlife)
        ListItem.unbind(fsettEditor)
        ListItem.unbind(fsettRescuetone)
        ListItem.unbind(fsettRescuevibr)
        ListItem.unbind(fsettInstenabled)
        ListItem.unbind(fsettInsttone)
        ListItem.unbind(fsettInstvibr)
    }
}
