/*
 * Runs one instant alert screen: construction refreshes the buttons, starts a one-second timer
 * and, in a background job, resumes a still-running instant alert of the user's group and deletes
 * the others. The start button leads to createOrResume, which stores a new alert, records invite
 * and create history events, then observes live alert and history data. While ringing is set, each
 * tick vibrates, refreshes the UI and calls stop once the remaining seconds reach zero. The alert
 * field and the loading, ringing and stopping flags are shared by the timer thread, background
 * jobs and UI tasks, and updateUI rebuilds every button model from them.
 */
package app.bralatra.viewmodel

import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import badges.BadgeListViewModel
import app.bralatra.connection.RemoteConfig
import alarm.Alarm
import alarm.AlarmDateFilter
import alarm.AlarmRepository
import alarmhistory.coroutines.AlarmHistory
import alarmhistory.coroutines.AlarmHistoryRepository
import profile.Profile
import profile.ProfileRepository
import app.bralatra.engine.Mutex
import app.bralatra.engine.VibratorHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import ui.ButtonState as ButtonEnabledState
import alarmhistory.coroutines.HistoryEvent
import alarm.AlarmOrigin
import app.bralatra.navigation.NavigationHelper as AppContextHolder
import androidx.activity.resString
import app.bralatra.coroutines.backgroundJob
import app.bralatra.coroutines.uiTask
import app.ui.settings.SettingItemViewModel
import db.PerformanceTracer.start
import firebase.AnalyticsLogger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import app.bralatra.navigation.TimeConstants
import ui.ButtonState
import firebase.DeviceUid
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.round

// A következő szerepeket vállalja:
// - üzletlogika megjelenítése
// - aktiválási gombok figyelése
class InstantAlertViewModel(val puid:String) : WTViewModelBase() {

    // jelenleg betöltött adat, ha van
    private var alert:Alarm? = null
    /**
     * Assigned inside a uiTask in createOrResume; updateUI reads its current value to decide
     * notSynced.
     */
    private var alertLive: LiveData<Alarm?>? = null
    /**
     * Assigned alongside alertLive; its observer reruns updateUI on a background job whenever the
     * history rows change.
     */
    private var historyLive: LiveData<AlarmHistory?>? = null
    /**
     * Stays false until checkExistingAlerts begins, so the first updateUI from init yields a
     * DISABLED start button unless loading or ringing is set.
     */
    private var enabled : Boolean = false
    private val alertRepo = AlarmRepository()
    private val historyRepo = AlarmHistoryRepository()

    /**
     * Resolved once at construction and used both as the shown title and as the new alert's title
     * whenever customTitle is blank.
     */
    private val defaultName: String = resString(R.string.alert_defaultname)
    val active = true

    // UI display
    @JvmField val displayTitle = ObservableField<String>("")
    @JvmField val customTitle = ObservableField("")
    @JvmField val message = ObservableField("")
    @JvmField val hintText = ObservableField("")
    @JvmField val loading = ObservableBoolean(false)
    @JvmField val ringing = ObservableBoolean(false)
    /**
     * While true, startEnabled is false and the start button state is DISABLED, even after the
     * alert is deleted.
     */
    @JvmField val stopping = ObservableBoolean(false) // szünetelés a stop után
    @JvmField val canRestart = ObservableBoolean(false)
    @JvmField val startEnabled = ObservableBoolean(true)
    @JvmField val notSynced = ObservableBoolean(false)
    @JvmField val answersOn = ObservableBoolean(false)  // válaszgombok és funkciók megjelenítése
    @JvmField val emergencyHint = ObservableField<String>("")

    /**
     * This and the other three button models are replaced with new instances on every updateUI
     * call and are detached in onCleared.
     */
    @JvmField val startButton = ObservableField<SettingItemViewModel>()

    @JvmField val answersButton = ObservableField<SettingItemViewModel>()

    @JvmField val stopButton = ObservableField<SettingItemViewModel>()
    @JvmField val restartButton = ObservableField<SettingItemViewModel>()

    @JvmField val members = ObservableField<List<BadgeListViewModel>>(emptyList())

    // scheduler: etkintés: 1 mp-enként
    var timer: Timer


    init {
        updateUI()
        // ticking budik 1 mp-enként
        val offset : Long = (System.currentTimeMillis() + TimeConstants.timeOffset) % 1000L
        timer = Timer("instantalertcounter")
        timer.scheduleAtFixedRate(object :TimerTask(){
            override fun run() {
                // Runs on the Timer's own thread, not the UI thread, so updateUI and stop are
                // called from here directly.
                val trace = start("IAVM.timerTicked")
                try {
                    if (ringing.get()) {
                        // vibrálunk, amíg csörög
                        getVibrator()?.let { vibrator -> VibratorHelper.INSTANCE.vibrate(vibrator) }
                        updateUI()
                        // lejárt: automatikus leállítás
                        if (remainingSeconds() <= 0)
                            // Blocks the timer thread until stop finishes or 60 s pass; a timeout
                            // throws and is reported by the catch below.
                            runBlocking { withTimeout(60 * 1000L) { stop(HistoryEvent.INSTANT_MISSED) } }
                    }
                } catch (t:Throwable){
                    // Catching everything keeps the TimerTask from throwing, since an uncaught
                    // exception there would end the Timer thread and all further ticks.
                    WTApplication.reportError(t, "IAVM.timerTicked", false)
                }
                trace.stop()
            }
        }, offset, 1000)
        // keressünk még le nem járt InstantAlertet

        backgroundJob("bg-IAVM.startCeckExistingAlerts") {
            checkExistingAlerts()
        }
    }

    override fun onCleared() {
        val trace = start("IAVM.onCleared")
        try {
            super.onCleared()
            // Cancelling first stops further ticks; purge then drops the cancelled task from the
            // queue.
            timer.cancel()
            timer.purge()

            // Ends any vibration the last tick started, since nothing else turns it off once the
            // view model is gone.
            getVibrator()?.cancel()
            // a gombok felszabadítása
            startButton.get()?.onDetached()
            answersButton.get()?.onDetached()
            stopButton.get()?.onDetached()
            restartButton.get()?.onDetached()

        } catch (t:Throwable){
            WTApplication.reportError(t, "IAVM.onCleared", false)
        }
        trace.stop()
    }


    /**
     * Setting enabled first lets the next updateUI offer the start button once the lookup is done,
     * even if no profile is found.
     */
    suspend fun checkExistingAlerts(){
        val trace = start("IAVM.checkExistingAlerts")
        try{
            enabled = true
            ProfileRepository.getProfile(puid)?.let { me ->
                val list = alertRepo.getInstantAlertsOfGroupOfMine(me.guidForMe())
                // az első még le nem járt riasztást folytatjuk
                val running = list.firstOrNull { AlarmDateFilter.dateFilter(it).to?.let { to -> to > (System.currentTimeMillis() + TimeConstants.timeOffset) } ?: false }
                if (running != null)
                    // The resume path copies the found alert's title into customTitle instead of
                    // creating a new alert.
                    createOrResume(me, running)
                else
                    uiTask { updateUI() }

                // a többit töröljük
                val olds = list.minus(listOfNotNull(running))
                if (olds.isNotEmpty()) {
                    AnalyticsLogger.logException(Exception("IA delete olds (${olds.size}): ${olds.joinToString()}"), null, false)
                    for (old in olds)
                        alertRepo.delete("checkExistingAlerts", old.alarmid, true, iAmOwner = true)
                }
            }
        } catch (t:Throwable){
            WTApplication.reportError(t, "IAVM.checkExistingAlerts", false)
        }
        trace.stop()
    }

    /**
     * The ringing check sits outside the try, so the IllegalStateException reaches the caller
     * instead of being reported.
     */
    suspend fun restart() {
        val trace = start("IAVM.restart")
        if (!ringing.get()) {
            trace.stop()
            throw IllegalStateException("Nem csörgőt indítottunk volna újra...")
        }
        try {
            alert?.let { originalAlert ->
                // új verzió, új lejárati idővel
                val restarted = originalAlert.copyWithIncreaseVersion().copy(filterdate = AlarmDateFilter.createNextInstantStop().toFilterDateValue())
                alert = restarted

                alertRepo.insertOrUpdate("IA-restart", restarted, AlarmOrigin.UPDATE)
                // History goes under the original alert, whose alarmid and time key the history
                // rows.
                recordHistory(governor = "iaRestart", alarm = originalAlert, eventname = HistoryEvent.INSTANT_RESTART)
                uiTask { updateUI() }
            }

        } catch (t:Throwable){
            WTApplication.reportError(t, "IAVM.restart", false)
        }
        trace.stop()
    }


    /**
     * The flags are flipped through uiTask, so a timer tick running just after this call may still
     * see ringing as true.
     */
    suspend fun stop(reason:HistoryEvent) {
        val trace = start("IAVM.stop")
        try {
            // megszüntetjük a vibrálást
            getVibrator()?.cancel()

            uiTask { ringing.set(false) }
            uiTask { stopping.set(true) }

            alert?.let { a ->
                // rendezett megszüntetés
                recordHistory(governor = "iaStop", alarm = a, eventname = reason)
                alertRepo.delete("iaStop", a.alarmid, true, iAmOwner = true)
                uiTask { updateUI() }
            }

        } catch (t:Throwable){
            WTApplication.reportError(t, "IAVM.stop", false)
        }
        trace.stop()
    }


    //////////////////////////////// helpers /////////////

    fun getVibrator(): Vibrator? {
        val c = AppContextHolder.getAppContext()
        val trace = start("Vibr.getVibrator")
        val vibrator = ContextCompat.getSystemService(c, Vibrator::class.java)
        trace.stop()
        return vibrator
    }

    /**
     * Rounds the ms to the end time to whole seconds: 4600 ms ahead gives 5, and the value goes
     * negative after expiry; without an alert or end time it falls back to the configured
     * instantTimeout.
     */
    private fun remainingSeconds():Int {
        return alert?.let { AlarmDateFilter.dateFilter(it) }?.to?.let { ago ->
            round((ago - (System.currentTimeMillis() + TimeConstants.timeOffset))/1000f).toInt()
        }?:RemoteConfig.current().instantTimeout
    }




    fun updateUI(){
        val trace = start("IAVM.updateUI")
        try {
            // Restart opens only in the last instantRestart seconds: with instantRestart 30 and 45
            // s left, remaining is 15 and the hint counts down 15; at 30 s left restart becomes
            // ENABLED_ON.
            val remaining = remainingSeconds() - RemoteConfig.current().instantRestart
            val canRestart = remaining<=0
            this.canRestart.set(canRestart)
            startEnabled.set(!loading.get() && !ringing.get() && !stopping.get())
            displayTitle.set(if (customTitle.get()?.isNotBlank() == true) customTitle.get() else defaultName)
            // True when an alert is loaded and the live value is missing or notsynced() does not
            // return false.
            notSynced.set(alert != null &&  alertLive?.value?.notsynced() != false)

            // új riasztás csak akkor indítható, ha semmi sem fut
            val startState = if (loading.get() || ringing.get())
                ButtonEnabledState.ENABLED_LOADING
            else if (!stopping.get() && enabled)
                ButtonEnabledState.ENABLED_ON
            else
                ButtonEnabledState.DISABLED

            startButton.set(
                SettingItemViewModel(WeakReference(this), "iaStart",
                    iconRes = R.drawable.ic_round_campaign_24,
                    onClick = { startCreate() },
                    state = startState
                ))

            // The flag is captured when the button is built, so a click sets the opposite of that
            // snapshot and then rebuilds the buttons.
            val answersShown = answersOn.get()
            answersButton.set(
                SettingItemViewModel(WeakReference(this), "iaAnswers",
                    iconRes = R.drawable.ic_flip_white_24dp,
                    onClick = { answersOn.set(!answersShown); updateUI() },
                    state = ButtonEnabledState.ENABLED_OFF_LOCKED_IF_LITE
                ))

            // The emergency warning shows only while a new alert can actually be started.
            emergencyHint.set(if (startState == ButtonEnabledState.ENABLED_ON) resString(R.string.description_alertdontuseemergency) else "")

            stopButton.set(
                        SettingItemViewModel(WeakReference(this), "iaStop",
                title = resString(R.string.alert_button_stop),
                value = resString(R.string.alert_hint_stop, remainingSeconds()),
                iconRes = R.drawable.ic_round_check_24,
                onClick = { startStopManual() }
            ))

            restartButton.set(
                        SettingItemViewModel(WeakReference(this), "iaRestart",
                title = resString(R.string.alert_button_restart),
                value = if (canRestart)"" else  resString(R.string.alert_hint_restart, remaining),
                iconRes = R.drawable.ic_round_replay_24,
                onClick = { startRestart() },
                state = if (canRestart) ButtonEnabledState.ENABLED_ON else ButtonEnabledState.DISABLED
            ))

        } catch (t:Throwable){
            WTApplication.reportError(t, "IAVM.updateUI", false)
        }
        trace.stop()
    }


    /**
     * Loading is set and the UI rebuilt before the job starts, so the start button shows its
     * loading state at once.
     */
    private fun startCreate() {
        loading.set(true)
        updateUI()
        backgroundJob("bg-IAVM.startCreate") {
            createOrResume(null, null) }
        AppContextHolder.hideKeyboard()
    }
    private fun startStopManual() = backgroundJob("bg-IAVM.startStop") {
        stop(HistoryEvent.STOP)
    }

    private fun startRestart() = backgroundJob("bg-IAVM.startRestart") {
        restart() }


    suspend fun createOrResume(myProfile:Profile?, old:Alarm?){
        val trace = start("IAVM.createOrResume")
        // csak akkor, ha még nincs betöltött riasztás
        Mutex.mutex("IAVM.createOrResume", checkCondition = { alert == null }) {
            var me = myProfile
            if (me == null) {
                me = ProfileRepository.getProfile(puid)
                if (me == null) {
                    // With no profile the screen is left and no alert is created.
                    AnalyticsLogger.logException(Exception("Profile nélküli InstantAlert: $puid"), null, false)
                    AppContextHolder.navigateUpSafely()
                    return@mutex
                }
            }
            val myGuid = me.guidForMe()

            val current = if (old != null) {
                customTitle.set(old.title)
                old
            } else {
                val now = System.currentTimeMillis() + TimeConstants.timeOffset
                val created = Alarm.createEmpty(now, myGuid).copy(
                    title = customTitle.get()?.takeIf { it.isNotBlank() } ?: defaultName,
                    filterdate = AlarmDateFilter.createNextInstantStop().toFilterDateValue(),
                    typeidx = Alarm.AlarmType.INSTANTALERT.idx,
                    localactivation = Alarm.Activation.ON_DEFAULT
                )
                alertRepo.insertOrUpdate("IA-createresume", created, AlarmOrigin.INSERT)

                // meghívás a többi tagnak, létrehozás nekem
                recordHistoryEvents(
                    governor = "iaCreate",
                    alarm = created,
                    events = me.puidsOfMembersOfMembership().minus(DeviceUid.getUid()).map {
                        Triple(
                            it,
                            HistoryEvent.INSTANT_INVITE,
                            System.currentTimeMillis() + TimeConstants.timeOffset
                        )
                    } + Triple(
                        DeviceUid.getUid(),
                        HistoryEvent.INSTANT_CREATE,
                        System.currentTimeMillis() + TimeConstants.timeOffset
                    )
                )
                created
            }

            // Set before the UI tasks so remainingSeconds, stop and restart see the loaded alert.
            alert = current

            uiTask {
                // LiveData observers must be added on the main thread, hence this uiTask.
                val live = alertRepo.getLive(current.alarmid)
                observeInVM(live) { updateUI() }
                alertLive = live
                val liveData = historyRepo.getLiveData(current.alarmid, current.time)
                observeInVM(liveData) { backgroundJob("bg-uhUI") { updateUI() } }
                historyLive = liveData
            }

            // Setting ringing turns on vibration and the countdown in the timer ticks; loading is
            // cleared in the same task so the start button leaves its loading state in one
            // rebuild.
            uiTask {
                ringing.set(true)
                loading.set(false)
                updateUI()
            }
        }
        trace.stop()
    }

    companion object {

        // egy esemény a saját eszközről
        suspend fun recordHistory(governor:String, alarm: Alarm, eventname: HistoryEvent) {
            // Records a single event from this device at the corrected current time.
            val time = System.currentTimeMillis() + TimeConstants.timeOffset
            recordHistoryEvents(governor, alarm, listOf(Triple(DeviceUid.getUid(),
                eventname,
                time
             )))
        }

        suspend fun recordHistoryEvents(governor:String, alarm: Alarm, events: List<Triple<String, HistoryEvent, Long>>) {
            // Passes alarm.time with the alarmid, the same pair createOrResume uses to open the
            // history LiveData.
            AlarmHistoryRepository.addEventForHistory(governor, alarm.alarmid, alarm, alarm.time, events)
        }

    }

    /**
     * Carries puid into the view model's constructor, which the default factory cannot supply; the
     * cast is unchecked because this type is returned for any requested class.
     */
    class Factory(private val puid: String) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return InstantAlertViewModel(puid) as T
        }
    }
}
