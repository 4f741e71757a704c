/*
 * Builds the list of system messages shown to the user by running a fixed series of device,
 * configuration and update checks, then publishes the result through LiveData fields.
 * checkConditions runs each check in turn and collects the non-null SysMessageItem results. On the
 * main thread it stores them in conditionsList, and updateUI then derives the counters from that
 * list. The object runs a check on first access and again on every ConfigEvent, and callers can
 * start one with startCheckConditions. checkVersionCondition also stores the Play update info in
 * pendingUpdate, which startUpdate later uses to launch an immediate update flow.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger.Analytics
import android.app.ActivityManager
import android.content.Intent
import android.text.format.DateUtils
import androidx.activity.resString
import app.bralatra.connection.RemoteConfig
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import firebase.Authentication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import profile.Profile
import profile.ProfileRepository
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.BuildConfig
import app.bralatra.lite.R
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import app.bralatra.sysmessage.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object SysMessageListProvider {
    /**
     * Holds the items from the last completed checkConditions run, in check order. It is only
     * assigned on the main thread, and updateUI reads it to set the three counters below.
     */
    val conditionsList: MutableLiveData<List<SysMessageItem>> = MutableLiveData(listOf())

    /**
     * One message entry. msgCode identifies the message and is matched against the synced ids in
     * updateUI, canDismiss controls whether the user may close it, and action is an integer code
     * that this object only stores and passes on.
     */
    class SysMessageItem(val msgCode:String, val message: String, val title:String?, val canDismiss: Boolean, val action:Int, val actionMessage:String, val phoneSpecificIntents: List<Intent>?=null) {
        // Compares all seven properties, so two runs that produce the same messages yield equal
        // lists. hashCode below mixes the same fields with the usual multiplier 31, so equal items
        // hash equally.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SysMessageItem) return false

            if (msgCode != other.msgCode) return false
            if (message != other.message) return false
            if (title != other.title) return false
            if (canDismiss != other.canDismiss) return false
            if (action != other.action) return false
            if (actionMessage != other.actionMessage) return false
            if (phoneSpecificIntents != other.phoneSpecificIntents) return false

            return true
        }

        override fun hashCode(): Int {
            var result = msgCode.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (if (canDismiss) 1 else 0)
            result = 31 * result + action
            result = 31 * result + actionMessage.hashCode()
            result = 31 * result + (phoneSpecificIntents?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SysMessageItem(msgCode=$msgCode, message=$message, title=$title, canDismiss=$canDismiss, action=${JobReasonNames.reasonName(action)}, actionMessage=$actionMessage, phoneSpecificIntents=$phoneSpecificIntents)"
        }
    }

    /**
     * hasMessages, messageCount and actionCount are written only by updateUI. hasMessages follows
     * actionCount, not messageCount, so a non-empty list can still leave it false.
     */
    val hasMessages: MutableLiveData<Boolean> = MutableLiveData(false)
    val messageCount: MutableLiveData<Int> = MutableLiveData(0)
    val actionCount: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Set on each checkVersionCondition run that gets past the version reads, and left null when
     * the Play update info could not be fetched. startUpdate does nothing while it is null.
     */
    var pendingUpdate: AppUpdateInfo? = null

    init {
        // Every configuration event re-runs the full check, so remote config changes to versions,
        // service disruption or device message settings show up without a restart.
        Events.WTBus.registerToBus(this, Events.ConfigEvent::class.java, null) {
            checkConditions()
        }

        /**
         * Uygulama indulásakor állapot ellenőrzés
         */

        startTask("initMsgVMcheck", 60) {
            // Because this runs in an object initializer, the first check starts when the object
            // is first accessed, in a background job with a 60 second limit.
            checkConditions()
        }
    }

    /**
     * Általános funkciók
     */

    fun checkBatteryOptimization(): SysMessageItem? {
        val trace = PerformanceTracer.start("ALMVM.checkConditionBatteryOpt")
        var result: SysMessageItem? = null

        try {
            var occurredRestriction = false
            var occurredOptimization = false

            // The activity manager may be null, and each use below checks for that. A failure
            // while reading exit reasons is logged separately, so it cannot stop the restriction
            // and optimization checks.
            val activityManager = ContextCompat.getSystemService(NavigationHelper.appContext, ActivityManager::class.java)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activityManager != null) {
                    // On API 30 and up, reads up to 15 recent exit records of this package for all
                    // processes (pid 0) and logs them as one line. Reason codes missing from
                    // Reason.strings are shown as OTHER.
                    val exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 15)
                    if (exitReasons != null) {
                        val reasons = exitReasons.joinToString { proc -> "${DateUtils.getRelativeTimeSpanString(proc.timestamp)} ${proc.status} ${Reason.strings[proc.reason]?:"OTHER"}" }
                        val lmkrsEnabled = ActivityManager.isLowMemoryKillReportSupported()
                        Analytics.logToCrashlytics("Process exit reasons (LMKRS: $lmkrsEnabled): $reasons")
                    }
                }
            } catch (e: Exception) {
                Analytics.logToCrashlytics("Process exit reasons not supported. (${e.message})")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityManager != null && activityManager.isBackgroundRestricted) {
                occurredRestriction = true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val powerManager = ContextCompat.getSystemService(NavigationHelper.appContext, PowerManager::class.java)
                // ismeretlen állapot esetén is optimalizáltnak tekintjük
                if (powerManager == null || !powerManager.isIgnoringBatteryOptimizations(NavigationHelper.appContext.packageName)) {
                    occurredOptimization = true
                }
            }

            // The analytics value is "restricted", "optimized" or both joined as
            // "restrictedoptimized". Below API 23 only the background restriction can trigger this
            // dismissable battery message.
            if (occurredRestriction || occurredOptimization) {
                Analytics.setAnalyticsKey("wta_sysmsg_batteryopt", (if (occurredRestriction) "restricted" else "") + (if (occurredOptimization) "optimized" else ""))
                result = SysMessageItem("battery", resString(R.string.msg_batteryopt, resString(R.string.app_name)), resString(R.string.msg_batteryopttitle), true, 2, resString(R.string.common_settings))
            }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "checkConditionBatteryOpt", false)
        }

        trace.stop()
        return result
    }

    suspend fun checkRenameCondition(): SysMessageItem? {
        val trace = PerformanceTracer.start("ALMVM.checkConditionRename")
        var result: SysMessageItem? = null
        var fname = "checkConditionRename"

        try {
            // The rename prompt appears only while this device's cached name still equals the
            // default name and at least one other profile exists. Any exception is reported and
            // yields no message.
            val deviceName = ProfileRepository.getNameFromCache(Authentication.deviceUser)
            val myDefaultName = Profile.myDefaultName
            if (deviceName == myDefaultName) {
                if (ProfileRepository.countExceptMe() > 0) {
                    Analytics.setAnalyticsKey("wta_sysmsg_rename", null)
                    result = SysMessageItem("rename", resString(R.string.msg_rename), resString(R.string.msg_renametitle), true, 5, resString(R.string.common_save))
                }
            }
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, fname, false)
        }
        trace.stop()
        return result
    }

    suspend fun checkVersionCondition(): SysMessageItem? {
        val trace = PerformanceTracer.start("ALMVM.checkConditionVersion")
        var result: SysMessageItem? = null
        var fname = "checkConditionVersion"

        try {
            val currentVersion = BuildConfig.VERSION_CODE
            val bulletproofVersion = RemoteConfig.getConfig().versionBlocked
            val nonforcableVersion = RemoteConfig.getConfig().versionManual
            val forcableVersion = RemoteConfig.getConfig().versionForced
            val warnFromVersion = RemoteConfig.getConfig().versionWarned
            // a blokkolt verzióig kötelező a frissítés
            val isForcableUpdate = currentVersion <= bulletproofVersion
            // The flag is cleared first and set again only on the forced path below, so it
            // reflects the latest check that got that far.
            PreferenceHelper.setFifuFlag(false)

            // The expected ordering is blocked <= warned < manual, with forced either 0 or above
            // warned. For example, blocked 100, warned 110, manual 120 and forced 115 passes,
            // while forced 105 is logged. A mismatch is only logged and the check continues.
            if (bulletproofVersion > warnFromVersion
                || warnFromVersion >= nonforcableVersion || forcableVersion in 1..warnFromVersion
            ) {
                Analytics.logException(Exception("Nem stimmelnek a konfigban megadott verziók! blocked:${bulletproofVersion} <= warned:${warnFromVersion} < manual:${nonforcableVersion}/forced:${forcableVersion}"), null, false)
            }

            var updateInfo: AppUpdateInfo? = null
            try {
                val appUpdateManager = AppUpdateManagerFactory.create(NavigationHelper.appContext)
                // Suspends until Play returns the update info for this package.
                updateInfo = appUpdateManager.requestAppUpdateInfo()
            } catch (fault: Throwable) {
                // csak a huawei változat megy tovább frissítési adatok nélkül
                try {
                    // The failure thrown here is caught at once by the inner catch and reported,
                    // so the check continues with updateInfo null.
                    if ("google" != "huawei") {
                        trace.stop()
                        throw fault
                    }
                } catch (rethrown: Throwable) {
                    WTApplication.reportError(rethrown, "requestAppUpdateInfo", false)
                }
            }
            pendingUpdate = updateInfo

            var availableVersion = nonforcableVersion
            var manualVersion = false
            var updateAvailable = false
            // Without Play info, the configured manual version is used as the available version
            // and the update is treated as manual.
            if (updateInfo == null) {
                Analytics.logToCrashlytics("Kézi verziómegadás: $nonforcableVersion")
                manualVersion = true
            } else {
                availableVersion = updateInfo.availableVersionCode()
                updateAvailable = updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            }

            Analytics.setAnalyticsKeyInt("version_current", currentVersion)
            Analytics.setAnalyticsKeyInt("version_blocked", bulletproofVersion)
            Analytics.setAnalyticsKeyInt("version_warned", warnFromVersion)
            Analytics.setAnalyticsKeyInt("version_forced", forcableVersion)
            Analytics.setAnalyticsKeyInt("version_manual", nonforcableVersion)
            Analytics.setAnalyticsKeyInt("version_available", availableVersion)
            Analytics.setAnalyticsKeyBool("version_availability", updateAvailable)

            // Versions above warned never get a message. Otherwise updVersion is the higher of the
            // available and forced versions, and the update counts as manual when Play info is
            // missing or when the forced version differs from the available one.
            if (currentVersion > warnFromVersion) {
                Analytics.logToCrashlytics("Version checked: OK ($currentVersion > $warnFromVersion)")
            } else {
                val updVersion = max(availableVersion, forcableVersion)
                val isManual = manualVersion || updVersion != availableVersion
                val versionInfo = { "current:$currentVersion available:$availableVersion manual:$nonforcableVersion forced:$forcableVersion warned:$warnFromVersion blocked:$bulletproofVersion info:$updateInfo" }

                // Example: current 105, warned 110, blocked 100, Play available 112 and forced 115
                // give updVersion 115 and isManual true, so the last branch builds "warn-115",
                // dismissable because 105 > 100. With current 115 the first branch only logs. With
                // Play reporting no update and forced 0, updVersion equals available, so the
                // second branch only logs.
                if (currentVersion >= updVersion) {
                    Analytics.logException(Exception("Frissíteni kellene, de nincs frissíthető verzió! " + versionInfo()), null, false)
                } else if (!updateAvailable && !isManual) {
                    Analytics.logException(Exception("Nem kézi a verziómegadás, mégsem elérhető a frissítés! " + versionInfo()), null, false)
                }
                else {
                    val showMsg = "warn-${updVersion}"
                    val message = SysMessageItem(showMsg, resString(R.string.msg_newversion), resString(R.string.msg_newversiontitle), !isForcableUpdate, 1, resString(R.string.common_update))
                    AnalyticsEvents.logOldVersion(currentVersion, availableVersion, warnFromVersion, bulletproofVersion, nonforcableVersion, forcableVersion, isForcableUpdate)
                    // When current <= blocked, the message cannot be dismissed, the flag is set,
                    // and startUpdate runs in a background job. That job uses the pendingUpdate
                    // assigned above, so nothing starts without Play info.
                    if (isForcableUpdate) {
                        PreferenceHelper.setFifuFlag(true)
                        startTask("forcedupdate", 60) {
                            startUpdate()
                        }
                    }
                    result = message
                }
            }
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, fname, false)
        }

        trace.stop()
        return result
    }

    /**
     * MutableLiveData frissítése fetch után, fő szálon
     */
    fun updateUI(): Unit? {
        val trace = PerformanceTracer.start("ALMVM.updateUI")
        var result: Unit? = null
        try {
            // Must run on the main thread because it sets LiveData values directly.
            // checkConditions calls it right after assigning conditionsList.
            val messageList = conditionsList.value ?: listOf()
            if (messageList.isNotEmpty()) {
                // csak a listában szereplő üzenetek maradnak meg
                val keepValidMessages = PreferenceHelper.getDeviceSyncedIds().filter { i -> messageList.find { it.msgCode == i} != null }.toSet()
                PreferenceHelper.setDeviceSyncedIds(keepValidMessages)
                Analytics.setAnalyticsKey("wta_sysmsg_show", messageList.size)
                Analytics.logToCrashlytics("SysMessages shown (${messageList.size}).")
                for (condition in messageList) {
                    Analytics.logToCrashlytics("SysMessageItemViewModel shown: " + condition.msgCode)
                }
                messageCount.value = messageList.size
                val actionMessages = messageList.count { it.msgCode in keepValidMessages }
                actionCount.value = actionMessages
                hasMessages.value = actionMessages > 0
            }
            else {
                hasMessages.value = false
                actionCount.value = 0
                messageCount.value = 0
            }
            // Returns Unit on success and null when an exception was caught and reported.
            result = Unit
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "ALMVM.updateUI", false)
        }
        trace.stop()
        return result
    }

    /**
     * Updater funkciók
     */

    fun startUpdate(): Unit? {
        val trace = PerformanceTracer.start("ALMVM.startUpdate")
        var result: Unit? = null
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(NavigationHelper.appContext)
            // pendingUpdate comes from the last checkVersionCondition. When it is null no flow
            // starts, yet the call still returns Unit. The IMMEDIATE type requests Play's
            // full-screen update flow over NavigationHelper.activity.
            val updateInfo = pendingUpdate
            if (updateInfo != null) {
                appUpdateManager.startUpdateFlow(updateInfo, NavigationHelper.activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
            }
            result = Unit
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "ALMVM.startUpdate", false)
        }
        trace.stop()
        return result
    }

    /**
     * Returns the job so callers can wait for or cancel the check. It runs under the same 60
     * second limit as the startup check.
     */
    fun startCheckConditions(): Job { return startTask("startCheckConditions", 60) { checkConditions() } }

    /**
     * Runs block as a background job limited to timeoutSeconds; a failure or timeout is reported
     * under the job name, not thrown.
     */
    private fun startTask(name: String, timeoutSeconds: Int, block: suspend () -> Unit): Job =
        GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
            BusJobLauncher(name, timeoutSeconds, null, block).launch()
        }

    /**
     * Names of ApplicationExitInfo reason codes, for the exit reason log.
     */
    private object Reason {
        val strings = mapOf(
            0 to "UNKNOWN", 1 to "EXIT_SELF", 2 to "SIGNALED", 3 to "LOW_MEMORY", 4 to "CRASH",
            5 to "CRASH_NATIVE", 6 to "ANR", 7 to "INITIALIZATION_FAILURE", 8 to "PERMISSION_CHANGE",
            9 to "EXCESSIVE_RESOURCE_USAGE", 10 to "USER_REQUESTED", 11 to "USER_STOPPED",
            12 to "DEPENDENCY_DIED", 13 to "OTHER", 14 to "FREEZER", 15 to "PACKAGE_STATE_CHANGE",
            16 to "PACKAGE_UPDATED"
        )
    }

    /**
     * Rendszerüzenet-feltételek ellenőrzése, majd a lista frissítése a fő szálon
     */
    suspend fun checkConditions() {
        val trace = PerformanceTracer.start("ALMVM.checkConditions")
        // Every caller uses the same lock name, and the whole check sequence and the list update
        // run inside it.
        Mutex.mutex("checkConditions", ignoreAlreadyLocked = true) {
            val conditions = mutableListOf<SysMessageItem>()

            // Checks run in this order, and list items follow it. Each check catches its own
            // exceptions, so one failing check drops only its own message.
            checkServiceDisruption()?.let { conditions.add(it) }

            checkVersionCondition()?.let { conditions.add(it) }

            checkRenameCondition()?.let { conditions.add(it) }

            checkExactAlarm()?.let { conditions.add(it) }

            checkBatteryOptimization()?.let { conditions.add(it) }

            // The device check adds zero or more items to the list directly instead of returning
            // one. checkBucket adds nothing.
            checkDeviceConditions(conditions)

            checkBucket()

            // Assigns in place only when this test passes. Otherwise it switches to
            // Dispatchers.Main, because LiveData.value may only be set on the main thread.
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                conditionsList.value = conditions
                updateUI()
            }
            else {
                withContext(Dispatchers.Main + WTApplication.exceptionHandler) {
                    conditionsList.value = conditions
                    updateUI()
                }
            }
        }
        trace.stop()
    }

    private fun checkServiceDisruption(): SysMessageItem? {
        val trace = PerformanceTracer.start("ALMVM.checkConditionService")
        var result: SysMessageItem? = null
        try {
            // The service disruption message depends on remote config alone, cannot be dismissed
            // and carries an empty action text.
            if (RemoteConfig.getConfig().serviceDisruption) {
                Analytics.setAnalyticsKey("wta_sysmsg_svcdisrupt", null)
                result = SysMessageItem("disr", resString(R.string.msg_servicedisruption), resString(R.string.msg_servicedisruptiontitle), false, 6, "")
            }
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "checkConditionService", false)
        }
        trace.stop()
        return result
    }

    private fun checkExactAlarm(): SysMessageItem? {
        val trace = PerformanceTracer.start("ALMVM.checkConditionExactAlarm")
        var result: SysMessageItem? = null
        try {
            // ne írjon ki üzenetet, ha engedélyezve van a pontos ébresztés
            if (!PermissionHelper.canScheduleExactAlarms()) {
                Analytics.setAnalyticsKey("wta_sysmsg_exactalarm", null)
                // Like the disruption message, this one cannot be dismissed, and it stays in the
                // list as long as exact alarms are not allowed.
                result = SysMessageItem("exactalarm", resString(R.string.msg_exactalarm), resString(R.string.msg_exactalarmtitle), false, 3, resString(R.string.common_allow))
            }
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "checkConditionExactAlarm", false)
        }
        trace.stop()
        return result
    }

    private fun checkDeviceConditions(conditions: MutableList<SysMessageItem>) {
        val trace = PerformanceTracer.start("ALMVM.checkConditionDevice")
        try {
            // The intents of every group are written to analytics, one key call per intent. More
            // than one group is logged as an exception but still handled.
            val phoneSpecList = PhoneSpecs.intents()
            val intentList = phoneSpecList.flatMap {
                it.intents
            }
            intentList.forEach { Analytics.setAnalyticsKey("wta_sysmsg_deviceopt", it?.component?.className ?: "") }

            if (phoneSpecList.size > 1) {
                Analytics.logException(Exception("Több eszközspecifikus csoport!"), null, false)
            }
            if (phoneSpecList.isNotEmpty()) {
                // With justOneDeviceSysMsg set, a single message is built from the first group's
                // settings intents. Otherwise each settings intent of every group becomes its own
                // message, so two groups with three settings intents in total give three items.
                if (RemoteConfig.getConfig().justOneDeviceSysMsg) {
                    conditions.add(ViewUtils.makePhoneSpecMessage(phoneSpecList.first().settingsIntents))
                } else {
                    val intentList2 = phoneSpecList.flatMap {
                        it.settingsIntents
                    }
                    conditions.addAll(intentList2.map { intent -> ViewUtils.makePhoneSpecMessage(listOf(intent)) })
                }
            } else {
                Analytics.logToCrashlytics("No phonespec intent.")
            }
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "checkConditionDevice", false)
        }
        trace.stop()
    }

    private fun checkBucket() {
        val trace = PerformanceTracer.start("ALMVM.checkConditionBucket")
        try {
            // Runs the standby bucket check only for its side effects and adds no message.
            // Failures are reported under checkConditionBucket.
            AppStandbyBucketChecker.checkBucketState()
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "checkConditionBucket", false)
        }
        trace.stop()
    }
}
