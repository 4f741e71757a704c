package app.ui.settings

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.q_2
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.bralatra.alarm.Alarm
import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettingParams.SettingField
import alarm.settings.AlarmSettings
import alarm.settings.MergedSettings
import alarm.settings.ScreenSettings
import app.bralatra.coroutines.uiSet
import app.bralatra.coroutines.uiSetField
import app.bralatra.coroutines.uiTask
import firebase.AnalyticsLogger
import app.bralatra.engine.AppSettings
import app.bralatra.engine.ButtonMode
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.EventBus
import app.bralatra.engine.PerformanceTracer
import app.bralatra.engine.SpotifyHelper
import app.bralatra.engine.ToneHelper
import app.bralatra.engine.ToneSource
import app.bralatra.engine.ToneType
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.view.BindingItem
import app.bralatra.viewmodel.EditAlarmViewModel
import app.bralatra.viewmodel.FragmentSettingsBinding
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.replaceItems
import java.lang.ref.WeakReference

/**
 * View model for the personal alarm settings buttons. editorLevel is the level recorded in the
 * settings levels map when a toggle changes. rootType picks the navigation route: 0 leaves the
 * edit alarm screen, 1 or 2 leaves the all personal settings dialog, and any other value throws
 * when a dialog is opened.
 */
class AlarmSettingsPersonalViewModel(
    root: FragmentSettingsBinding,
    val rootType: Int,
    val editorLevel: AlarmSettings.AlarmLevel,
    sttsection: String? = null,
    val canEdit: () -> Boolean = { true },
    val isOwner: () -> Boolean = { false }
) : NestedViewModel<FragmentSettingsBinding>(q_2.d(root)) {

    val sttAlarmOn = ObservableBoolean(false)
    val sttRescueOn = ObservableBoolean(false)
    val sttRescueSec = ObservableField<String>("")
    val sttSectionLabel = ObservableField<String?>(sttsection)
    // This is fixed at construction from editorLevel, not from rootType, and is never updated
    // afterwards.
    val rootTypeIsNotAlarm = ObservableBoolean(editorLevel != AlarmSettings.AlarmLevel.ALARM)

    val fsettRingtone = ObservableField<ButtonState>()
    val fsettVibrate = ObservableField<ButtonState>()
    val fsettSnooze = ObservableField<ButtonState>()
    val fsettScreen = ObservableField<ButtonState>()
    val fsettAfterlife = ObservableField<ButtonState>()
    val fsettEditor = ObservableField<ButtonState>()
    val fsettRescuetone = ObservableField<ButtonState>()
    val fsettRescuevibr = ObservableField<ButtonState>()
    val fsettInstenabled = ObservableField<ButtonState>()
    val fsettInsttone = ObservableField<ButtonState>()
    val fsettInstvibr = ObservableField<ButtonState>()
    // The handler receives this instance while construction is still running. Properties declared
    // below this line are not yet initialized, so the handler's constructor must not read them.
    val snoozeViewModel = SnoozeViewModel(rootViewModelRef, SnoozeSaveClickHandler(this))

    val fsettTonesList = ObservableArrayList<ToneSettingItem>()
    val fsettTonesListBackup = ObservableArrayList<ToneSettingItem>()
    val sttDismissTitle = ObservableField<String>("")
    val loading = ObservableBoolean(true)
    val isSaving = ObservableBoolean(false)

    var mP: MediaPlayer? = null
    var tS: ToneHelper.ToneData? = null
    var tT: ToneType? = null
    var editorOverride: String? = null
    var afterlifeOverride: String? = null
    var editorOk = false
    var mergedSettings: MergedSettings? = null

    val fsettScreensList = ObservableArrayList<ScreenSettingsItemViewModel>()

    // Any change of sttDismissTitle stops Spotify playback, whatever the new value is.
    // destroyMediaPlayer removes this callback.
    val dismissListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            SpotifyHelper.instance.stop(
                "sttDismissed",
                true
            )
        }
    }

    // The view model registers on the bus at construction and refresh unregisters it. Every
    // Spotify result rebuilds all buttons.
    init {
        EventBus.Default.register(
            this,
            EventBus.SpotResultReceivedEvent::class.java,
            false
        ) {
            updateUI()
        }
    }

    // Returns Unit on success, or null after reporting any error. The buttons are rebuilt before
    // the host is notified so the host sees the new state. Toggle handlers pass true so the screen
    // stays open; only false navigates up.
    fun closeAndSave(checkAlreadySaving: Boolean): Unit? {
        val tc = PerformanceTracer.start("ASVM.closeAndSaveSettings")
        val result = try {
            updateUI()
            getHostFragment()?.onSettingsChanged()
            if (!checkAlreadySaving) {
                NavigationHelper.instance.navigateUp()
            }
            Unit
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.closeAndSaveSettings", false)
            null
        }
        tc.stop()
        return result
    }

    // An existing player is reused, so repeated calls are harmless. The player loops and uses
    // alarm usage, so previews play at alarm volume.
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

    // The settings are stored under the same lock that getSettings uses. Null switches show both
    // stages as on. The button rebuild runs as a UI task rather than inline.
    suspend fun loadSettings(settings: MergedSettings, isAlarmAdd: Boolean, sc: Alarm.Switches?): Unit? {
        val tc = PerformanceTracer.start("ASVM.loadSettings")
        val result = try {
            synchronized(this) {
                mergedSettings = settings
            }
            sttAlarmOn.uiSet(sc?.isOn(Alarm.Stage.ALARM) ?: true)
            sttRescueOn.uiSet(sc?.isOn(Alarm.Stage.RESCUE) ?: true)
            sttRescueSec.uiSetField(DurationFormatter().also { it.seconds = sc?.rescueSec?.toInt() }.toString())
            // The editor button is enabled only when adding an alarm; see the editor button in
            // updateUI.
            editorOk = isAlarmAdd
            uiTask { updateUI() }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.loadSettings", false)
            null
        }
        tc.stop()
        return result
    }

    fun getHostFragment(): BindingItem? {
        val host = rootViewModelRef.get()
        return if (host is BindingItem) host else null
    }

    fun onRingtoneClick() {
        val tc = PerformanceTracer.start("ASVM.onRingtoneClick")
        onToneClick(ToneType.RING)
        tc.stop()
    }

    fun onVibrateChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onVibrateChangeClick")
        // The level is recorded before the value flips, so the change belongs to editorLevel. A
        // null vibrate counts as off: null becomes true, and true becomes false.
        getSettings().levels[SettingField.VIBRATE] = editorLevel
        getSettings().values.asp.vibrate = getSettings().values.asp.vibrate != true
        closeAndSave(true)
        tc.stop()
    }

    fun onSnoozeClick() {
        val tc = PerformanceTracer.start("ASVM.onSnoozeClick")
        val asp = getSettings().values.asp
        snoozeViewModel.apply {
            snoozeSettings = asp
            // A missing snooze interval falls back to the app default, and a missing auto snooze
            // interval falls back to 0.
            snoozeInterval = DurationValue(asp.snoozesec ?: AppSettings.instance.defaultSnoozeSec())
            autoSnoozeInterval = DurationValue(snoozeSettings.autosnoozesec ?: 0)
            updateUI()
        }
        NavigationHelper.instance.navigateToFragment(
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

    // A non-null override wins over the stored value. resetSettings clears the override.
    fun getAfterlifeValue(): String = afterlifeOverride ?: getSettings().values.asp.afterlife
    fun getEditorValue(): String = editorOverride ?: getSettings().values.asp.editor

    companion object {
        /**
         * This is a weak reference, so the static field does not keep the view model alive.
         * refresh clears it.
         */
        @JvmField
        var instanceRef: WeakReference<AlarmSettingsPersonalViewModel>? = null

        @JvmField
        var levelSave: AlarmSettings? = null
    }

    fun findLevelSave(refid: String): AlarmSettings {
        val tc = PerformanceTracer.start("ASVM.getLevelSave")
        val result = getSettings().getLevelSave(refid, editorLevel)
        tc.stop()
        return result
    }

    // Overrides are cleared and the host reloaded before the stored values are reset. Passing both
    // AFTERLIFE and EDITOR reloads the host twice. With no fields, this only saves and shows the
    // toast.
    fun resetSettings(vararg refids: SettingField) {
        val tc = PerformanceTracer.start("ASVM.resetSetting")
        if (refids.contains(SettingField.AFTERLIFE)) {
            afterlifeOverride = null
            (getHostFragment() as? EditAlarmViewModel)?.reload()
        }
        if (refids.contains(SettingField.EDITOR)) {
            editorOverride = null
            (getHostFragment() as? EditAlarmViewModel)?.reload()
        }
        refids.forEach {
            getSettings().resetSetting(
                it,
                editorLevel
            )
        }
        closeAndSave(true)
        DialogHelper.instance.showToastResource(
            R.string.settings_restored
        )
        tc.stop()
    }

    fun registerInstance() {
        instanceRef = q_2.d(this)
    }

    fun destroyMediaPlayer() {
        val tc = PerformanceTracer.start("ASVM.destroyMediaPlayer")
        // Teardown errors are reported, but the Spotify stop and the callback removal below still
        // run.
        try {
            stopCurrentPlayback()
            mP?.stop()
            mP?.release()
            mP = null
            fsettTonesList.find { it.source == tS }?.playing?.set(false)
            tS = null
        } catch (e: Throwable) {
            WTApplication.reportError(e, "ASVM.destroyMediaPlayer", false)
        }
        tc.stop()
        SpotifyHelper.instance.stop("sttDismissed", true)
        sttDismissTitle.removeOnPropertyChangedCallback(dismissListener)
    }

    // Rebuilds every button from the current settings. A missing tone is checked as an empty
    // string, and a missing title shows as empty text. Returns null after reporting any error.
    fun updateUI(): Unit? {
        val tc = PerformanceTracer.start("ASVM.updateUI")
        val result = try {
            val asp = getSettings().values.asp
            val rTitle = q_2.n(R.string.settings_button_tone)
            val vTitle = q_2.n(R.string.settings_button_vibration)
            val on = q_2.n(R.string.settings_value_on)
            val off = q_2.n(R.string.settings_value_off)
            val ring = ToneHelper.ToneData.checkToneAccess(asp.ringtone ?: "")
            fsettRingtone.set(
                ButtonState(
                    rootViewModelRef,
                    "sttRingtone",
                    rTitle,
                    if (ring.isMuted()) off else (ring.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onRingtoneClick,
                    { resetSettings(SettingField.RINGTONE) },
                    if (ring.isMuted()) ButtonMode.ENABLED_OFF else ButtonMode.ENABLED_ON
                )
            )
            fsettVibrate.set(
                ButtonState(
                    rootViewModelRef,
                    "sttVibration",
                    vTitle,
                    if (asp.vibrate == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onVibrateChangeClick,
                    { resetSettings(SettingField.VIBRATE) },
                    if (asp.vibrate == true) ButtonMode.ENABLED_ON else ButtonMode.ENABLED_OFF
                )
            )
            // A missing max count means snoozing is allowed
            val snoozeOn = asp.snoozemaxcount != 0
            // Example: snoozesec 300, snoozemaxcount 3 and autosnoozesec 60 give the duration
            // text, then the max count text, then a new line with the auto snooze text. A max
            // count of 0 shows only "off".
            var snoozeVal: String =
                if (!snoozeOn) off else DurationFormatter().also { it.seconds = asp.snoozesec?.toInt() }.toString()
            if ((asp.snoozemaxcount ?: 0) > 0) {
                snoozeVal += q_2.n(R.string.settings_value_maxcount, asp.snoozemaxcount ?: 0)
            }
            if ((asp.autosnoozesec ?: 0) > 0) {
                snoozeVal += "\n" + q_2.n(
                    R.string.settings_value_autosnooze,
                    DurationFormatter().also { it.seconds = asp.autosnoozesec?.toInt() }.toString()
                )
            }
            fsettSnooze.set(
                ButtonState(
                    rootViewModelRef,
                    "sttSnooze",
                    q_2.n(R.string.settings_button_snooze),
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
                    if (snoozeOn) ButtonMode.ENABLED_ON else ButtonMode.ENABLED_OFF
                )
            )
            val screen = ScreenSettings.fromDbString(asp.screen).kind
            fsettScreen.set(
                ButtonState(
                    rootViewModelRef,
                    "sttScreen",
                    q_2.n(R.string.settings_button_screen),
                    q_2.n(screen.titleRes).lowercase(),
                    R.drawable.ic_round_screen_lock_portrait_24,
                    this::onScreenClick,
                    { resetSettings(SettingField.SCREEN) }
                )
            )
            // The button is enabled only while canEdit() is true.
            fsettAfterlife.set(
                ButtonState(
                    rootViewModelRef,
                    "sttAfterlife",
                    q_2.n(R.string.settings_button_afterlife),
                    q_2.n(AlarmSettingParams.AfterlifeOption.fromDbString(getAfterlifeValue()).uiString),
                    R.drawable.ic_round_skip_next_24,
                    this::onAfterlifeChangeClick,
                    { resetSettings(SettingField.AFTERLIFE) },
                    if (canEdit()) ButtonMode.ENABLED_ON_LOCKED_IF_LITE else ButtonMode.DISABLED_LOCKED_IF_LITE
                )
            )
            val editor = AlarmSettingParams.EditorOption.fromDbString(getEditorValue())
            // Non-owners see the others' wording when the option has one. Editing needs both
            // ownership and editorOk.
            fsettEditor.set(
                ButtonState(
                    rootViewModelRef,
                    "sttEditor",
                    q_2.n(R.string.settings_button_editor),
                    q_2.n((if (!isOwner()) editor.uiStringForOthers else null) ?: editor.uiString),
                    R.drawable.ic_round_edit_24,
                    this::onEditorChangeClick,
                    { resetSettings(SettingField.EDITOR) },
                    if (isOwner() && editorOk) ButtonMode.ENABLED_ON_LOCKED_IF_LITE else ButtonMode.DISABLED_LOCKED_IF_LITE
                )
            )
            val rescue = ToneHelper.ToneData.checkToneAccess(asp.rescuetone ?: "")
            fsettRescuetone.set(
                ButtonState(
                    rootViewModelRef,
                    "sttRescuetone",
                    rTitle,
                    if (rescue.isMuted()) off else (rescue.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onRescuetoneClick,
                    { resetSettings(SettingField.RESCUETONE) },
                    if (rescue.isMuted()) ButtonMode.ENABLED_OFF else ButtonMode.ENABLED_ON
                )
            )
            fsettRescuevibr.set(
                ButtonState(
                    rootViewModelRef,
                    "sttRescuevibration",
                    vTitle,
                    if (asp.rescuevibr == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onRescueVibrChangeClick,
                    { resetSettings(SettingField.RESCUEVIBR) },
                    if (asp.rescuevibr == true) ButtonMode.ENABLED_ON else ButtonMode.ENABLED_OFF
                )
            )
            val inst = ToneHelper.ToneData.checkToneAccess(asp.insttone ?: "")
            fsettInsttone.set(
                ButtonState(
                    rootViewModelRef,
                    "sttInsttone",
                    rTitle,
                    if (inst.isMuted()) off else (inst.title ?: "").lowercase(),
                    R.drawable.ic_round_music_note_24,
                    this::onInsttoneClick,
                    { resetSettings(SettingField.INSTTONE) },
                    if (inst.isMuted()) ButtonMode.ENABLED_OFF else ButtonMode.ENABLED_ON
                )
            )
            fsettInstvibr.set(
                ButtonState(
                    rootViewModelRef,
                    "sttInstvibration",
                    vTitle,
                    if (asp.instvibr == true) on else off,
                    R.drawable.ic_round_vibration_24,
                    this::onInstVibrChangeClick,
                    { resetSettings(SettingField.INSTVIBR) },
                    if (asp.instvibr == true) ButtonMode.ENABLED_ON else ButtonMode.ENABLED_OFF
                )
            )
            // The value is inverted: a null or false instdenied shows "on".
            fsettInstenabled.set(
                ButtonState(
                    rootViewModelRef,
                    "sttInstdenied",
                    q_2.n(R.string.settings_button_enable),
                    if (asp.instdenied != true) on else off,
                    R.drawable.ic_round_mobile_friendly_24,
                    this::onInstDeniedChangeClick,
                    { resetSettings(SettingField.INSTDENIED) },
                    if (asp.instdenied != true) ButtonMode.ENABLED_ON_LOCKED_IF_LITE else ButtonMode.ENABLED_OFF_LOCKED_IF_LITE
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

    // Never returns null. Without loaded settings, the first call stores system defaults, so later
    // toggles change that same object.
    fun getSettings(): MergedSettings {
        var result = mergedSettings
        if (result != null) return result
        synchronized(this) {
            result = MergedSettings.sysDefaultMerged()
            mergedSettings = result
        }
        return result!!
    }

    // Both lists are searched, so an entry held only in the backup list is stopped too. A MUTED
    // entry throws through error(). Spotify entries stop through the helper, and device or file
    // entries stop the player.
    fun stopCurrentPlayback() {
        // Stop every list item that plays the current tone
        (fsettTonesListBackup + fsettTonesList).filter { it.source == tS }.forEach {
            it.playing.set(false)
            when (it.kind) {
                ToneSource.MUTED -> error("A némát leállítani sem lehet.")
                ToneSource.SPOTIFY -> SpotifyHelper.instance.stop("sttStopall", false)
                ToneSource.DEVICE, ToneSource.FILE -> mP?.stop()
            }
        }
        tS = null
    }

    // The list order is: file entry, Spotify entry (only when Spotify is installed), muted entry,
    // then all device tones. The file or Spotify entry reuses the current tone when it is of that
    // kind, so its title shows; otherwise it uses a placeholder with a null uri. If getAllTones
    // returns null, only the fixed entries appear.
    fun onToneClick(type: ToneType) {
        val tc = PerformanceTracer.start("ASVM.onToneClick")
        tT = type
        val asp = getSettings().values.asp
        val tone = when (type) {
            ToneType.RING -> asp.ringtone
            ToneType.RESCUE -> asp.rescuetone
            ToneType.INST -> asp.insttone
        }
        val set = ToneHelper.ToneData.checkToneAccess(tone ?: "")
        val sound = set.data
        initMediaPlayer()
        val list = ArrayList<ToneSettingItem>()
        // The file and Spotify entries show the current tone when it is of their kind
        val fileSelected = sound == ToneSource.FILE
        list.add(
            ToneSettingItem(
                rootViewModelRef,
                q_2.d(this),
                if (fileSelected) set
                else ToneHelper.ToneData(ToneSource.FILE, null, q_2.n(R.string.settings_titleopenfile)),
                fileSelected
            )
        )
        if (SpotifyHelper.instance.isSpotifyInstalled() == true) {
            val spotifySelected = sound == ToneSource.SPOTIFY
            list.add(
                ToneSettingItem(
                    rootViewModelRef,
                    q_2.d(this),
                    if (spotifySelected) set
                    else ToneHelper.ToneData(ToneSource.SPOTIFY, null, q_2.n(R.string.settings_spotifytitle)),
                    spotifySelected
                )
            )
        }
        list.add(
            ToneSettingItem(
                rootViewModelRef,
                q_2.d(this),
                ToneHelper.ToneData(ToneSource.MUTED, Uri.EMPTY, q_2.n(R.string.settings_titlemuted)),
                sound == ToneSource.MUTED
            )
        )
        val tones = ToneHelper.instance.getAllTones() ?: emptyList()
        list.addAll(tones.map {
            ToneSettingItem(
                rootViewModelRef,
                q_2.d(this),
                it,
                set.getId() == it.getId()
            )
        })
        fsettTonesList.replaceItems(list)
        NavigationHelper.instance.navigateToFragment("toneSettingsDialog", when (rootType) {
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
        onToneClick(ToneType.INST)
        tc.stop()
    }

    fun onRescuetoneClick() {
        val tc = PerformanceTracer.start("ASVM.onRescuetoneClick")
        onToneClick(ToneType.RESCUE)
        tc.stop()
    }

    // The tap never changes the afterlife value; it only logs the event and shows the upgrade
    // dialog.
    fun onAfterlifeChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onAfterlifeChangeClick")
        AnalyticsLogger.instance.logEventWithValue(
            "wta_upgrade_dialog",
            "AFTERLIFE"
        )
        DialogHelper.instance.showUpgradeDialog(5)
        tc.stop()
    }

    fun onScreenClick() {
        val tc = PerformanceTracer.start("ASVM.onScreenClick")
        // A missing screen setting falls back to the default. The selected kind keeps the current
        // settings object so its options survive, and the other kinds get new objects holding only
        // the kind.
        val ss = ScreenSettings.orDefault(ScreenSettings.screenSettings(getSettings().values))
        val list = ScreenSettings.ScreenKind.values().sortedBy { it.sortOrder }.map {
            val selected = ss.kind == it
            ScreenSettingsItemViewModel(
                rootViewModelRef,
                q_2.d(this),
                if (selected) ss else ScreenSettings(it),
                selected
            )
        }
        fsettScreensList.replaceItems(list)
        NavigationHelper.instance.navigateToFragment("screenSettingsDialog", when (rootType) {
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
        getSettings().levels[SettingField.INSTVIBR] = editorLevel
        getSettings().values.asp.instvibr = getSettings().values.asp.instvibr != true
        closeAndSave(true)
        tc.stop()
    }

    // The tap never changes instdenied; it only logs the event and shows the upgrade dialog.
    fun onInstDeniedChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onInstDeniedChangeClick")
        AnalyticsLogger.instance.logEventWithValue(
            "wta_upgrade_dialog",
            "ALERT_DENY"
        )
        DialogHelper.instance.showUpgradeDialog(7)
        tc.stop()
    }

    fun onRescueVibrChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onRescueVibrChangeClick")
        getSettings().levels[SettingField.RESCUEVIBR] = editorLevel
        getSettings().values.asp.rescuevibr = getSettings().values.asp.rescuevibr != true
        closeAndSave(true)
        tc.stop()
    }

    // The tap never changes the editor value; it only logs the event and shows the upgrade dialog.
    fun onEditorChangeClick() {
        val tc = PerformanceTracer.start("ASVM.onEditorChangeClick")
        AnalyticsLogger.instance.logEventWithValue(
            "wta_upgrade_dialog",
            "EDITOR"
        )
        DialogHelper.instance.showUpgradeDialog(6)
        tc.stop()
    }

    override fun getLayoutId(): Int = -1

    override fun getItemId(): Int = 0

    override fun getItemType(): String = "0"

    override fun refresh() {
        // Unregistering first stops bus events from rebuilding buttons during teardown.
        EventBus.Default.unregister(this)
        snoozeViewModel.refresh()
        // This clears the static reference even if it points at another instance.
        instanceRef = null
        // The player is destroyed before the lists are released, so playing entries can still be
        // found and stopped.
        destroyMediaPlayer()
        NestedViewModel.releaseList(fsettTonesList)
        NestedViewModel.releaseList(fsettScreensList)
        NestedViewModel.releaseList(fsettTonesListBackup)
        NestedViewModel.releaseField(fsettRingtone)
        NestedViewModel.releaseField(fsettVibrate)
        NestedViewModel.releaseField(fsettSnooze)
        NestedViewModel.releaseField(fsettScreen)
        NestedViewModel.releaseField(fsettAfterlife)
        NestedViewModel.releaseField(fsettEditor)
        NestedViewModel.releaseField(fsettRescuetone)
        NestedViewModel.releaseField(fsettRescuevibr)
        NestedViewModel.releaseField(fsettInstenabled)
        NestedViewModel.releaseField(fsettInsttone)
        NestedViewModel.releaseField(fsettInstvibr)
    }
}
