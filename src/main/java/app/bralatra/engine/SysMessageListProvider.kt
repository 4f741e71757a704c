package app.bralatra.engine

import android.app.ActivityManager
import android.content.Intent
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object SysMessageListProvider {
    val conditionsList: MutableLiveData<List<SysMessageItem>> = MutableLiveData(listOf())

    class SysMessageItem(val msgCode:String, val message: String, val title:String?, val canDismiss: Boolean, val action:Int, val actionMessage:String, val phoneSpecificIntents: List<Intent>?=null) {
        // The equality check compares every field, including the intent list. Intent does not
        // override equals, so two lists are equal only when they hold the same Intent instances.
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

    val hasMessages: MutableLiveData<Boolean> = MutableLiveData(false)
    val messageCount: MutableLiveData<Int> = MutableLiveData(0)
    val actionCount: MutableLiveData<Int> = MutableLiveData(0)

    var pendingUpdate: AppUpdateInfo? = null

    init {
        // Any config change triggers a recheck, because the version, disruption and device rules
        // come from remote config.
        Events.WTBus.registerToBus(this, ConfigEvent::class.java, null) {
            checkConditions()
        }

        /**
         * Uygulama indulásakor állapot ellenőrzés
         */

        startTask("initMsgVMcheck", 60) {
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

            val activityManager = ContextCompat.getSystemService(WTA.appContext, ActivityManager::class.java)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activityManager != null) {
                    // Up to 15 recent exit records for this app are only logged and do not affect
                    // the result. Their own try block keeps a failure here from skipping the
                    // battery checks.
                    val exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 15)
                    if (exitReasons != null) {
                        // Reason codes missing from the table are shown as "OTHER".
                        val reasons = exitReasons.joinToString { proc -> "${Timestamp(Date(proc.timestamp)).timeAgo(recent = true)} ${proc.status} ${Reason.strings[proc.reason]?:"OTHER"}" }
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
                val powerManager = ContextCompat.getSystemService(WTA.appContext, PowerManager::class.java)
                // ismeretlen állapot esetén is optimalizáltnak tekintjük
                if (powerManager == null || !powerManager.isIgnoringBatteryOptimizations(WTA.appContext.packageName)) {
                    occurredOptimization = true
                }
            }

            if (occurredRestriction || occurredOptimization) {
                // When both conditions hold, the key value is "restrictedoptimized".
                Analytics.setAnalyticsKey("wta_sysmsg_batteryopt", (if (occurredRestriction) "restricted" else "") + (if (occurredOptimization) "optimized" else ""))
                result = SysMessageItem("battery", context(R.string.msg_batteryopt, context(R.string.app_name)), context(R.string.msg_batteryopttitle), true, 2, context(R.string.common_settings))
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
            val deviceName = ProfileRepository.getNameFromCache(DeviceIdentity.getDeviceUser())
            val myDefaultName = UserProfile.myDefaultName
            // A rename is suggested only while the name still equals the default and at least one
            // other profile exists.
            if (deviceName == myDefaultName) {
                if (ProfileRepository.countExceptMe() > 0) {
                    Analytics.setAnalyticsKey("wta_sysmsg_rename", null)
                    result = SysMessageItem("rename", context(R.string.msg_rename), context(R.string.msg_renametitle), true, 5, context(R.string.common_save))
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
            val bulletproofVersion = RemoteConfig.config().versionBlocked
            val nonforcableVersion = RemoteConfig.config().versionManual
            val forcableVersion = RemoteConfig.config().versionForced
            val warnFromVersion = RemoteConfig.config().versionWarned
            // a blokkolt verzióig kötelező a frissítés
            val isForcableUpdate = currentVersion <= bulletproofVersion
            // The flag is cleared at the start of every run, so it stays set only when this run
            // decides on a forced update. It also stays cleared if a later step throws.
            SysMessageStore.setFifuFlag(false)

            // The config is expected to satisfy blocked <= warned < manual, and forced must be 0
            // or above warned. A mismatch is only logged and the check still runs.
            if (bulletproofVersion > warnFromVersion
                || warnFromVersion >= nonforcableVersion || forcableVersion in 1..warnFromVersion
            ) {
                Analytics.logException(Exception("Nem stimmelnek a konfigban megadott verziók! blocked:${bulletproofVersion} <= warned:${warnFromVersion} < manual:${nonforcableVersion}/forced:${forcableVersion}"), null, false)
            }

            var updateInfo: AppUpdateInfo? = null
            try {
                val appUpdateManager = AppUpdateManagerFactory.create(WTA.appContext)
                updateInfo = appUpdateManager.requestAppUpdateInfo()
            } catch (fault: Throwable) {
                // csak a huawei változat megy tovább frissítési adatok nélkül
                try {
                    // This comparison is always true here, so the fault is thrown, caught just
                    // below and reported. The check then goes on with updateInfo null and falls
                    // back to the manually configured version.
                    if ("google" != "huawei") {
                        trace.stop()
                        throw fault
                    }
                } catch (rethrown: Throwable) {
                    WTApplication.reportError(rethrown, "requestAppUpdateInfo", false)
                }
            }
            // This is overwritten on every run, including with null. startUpdate then does nothing
            // until a later run gets store data.
            pendingUpdate = updateInfo

            var availableVersion = nonforcableVersion
            var manualVersion = false
            var updateAvailable = false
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

            if (currentVersion > warnFromVersion) {
                Analytics.logToCrashlytics("Version checked: OK ($currentVersion > $warnFromVersion)")
            } else {
                // The target is whichever is higher, the store's version or the forced one. For
                // example, with current 105, warned 110, available 112 and forced 115, the target
                // is 115. It counts as manual because 115 differs from 112, and the message code
                // becomes "warn-115".
                val updVersion = max(availableVersion, forcableVersion)
                val isManual = manualVersion || updVersion != availableVersion
                val versionInfo = { "current:$currentVersion available:$availableVersion manual:$nonforcableVersion forced:$forcableVersion warned:$warnFromVersion blocked:$bulletproofVersion info:$updateInfo" }

                // If nothing newer than the current version can be offered, or the store reports
                // no update without a manual target, only an exception is logged and no message is
                // added.
                if (currentVersion >= updVersion) {
                    Analytics.logException(Exception("Frissíteni kellene, de nincs frissíthető verzió! " + versionInfo()), null, false)
                } else if (!updateAvailable && !isManual) {
                    Analytics.logException(Exception("Nem kézi a verziómegadás, mégsem elérhető a frissítés! " + versionInfo()), null, false)
                }
                else {
                    val showMsg = "warn-${updVersion}"
                    val message = SysMessageItem(showMsg, context(R.string.msg_newversion), context(R.string.msg_newversiontitle), !isForcableUpdate, 1, context(R.string.common_update))
                    UpdateNotifier.onVersionChecked(currentVersion, availableVersion, warnFromVersion, bulletproofVersion, nonforcableVersion, forcableVersion, isForcableUpdate)
                    if (isForcableUpdate) {
                        SysMessageStore.setFifuFlag(true)
                        // The scheduled task reads pendingUpdate when it runs, not the value seen
                        // here.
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
        // This returns null when the update threw, and Unit when it finished.
        var result: Unit? = null
        try {
            // A null value is handled the same as an empty list.
            val messageList = conditionsList.value ?: listOf()
            if (messageList.isNotEmpty()) {
                // csak a listában szereplő üzenetek maradnak meg
                val keepValidMessages = SysMessageStore.getSyncingMessages().filter { i -> messageList.find { it.msgCode == i} != null }.toSet()
                SysMessageStore.setSyncingMessages(keepValidMessages)
                Analytics.setAnalyticsKey("wta_sysmsg_show", messageList.size)
                Analytics.logToCrashlytics("SysMessages shown (${messageList.size}).")
                for (condition in messageList) {
                    Analytics.logToCrashlytics("SysMessageItemViewModel shown: " + condition.msgCode)
                }
                messageCount.value = messageList.size
                // Only messages whose code is in the stored set are counted, so hasMessages can be
                // false even when messageCount is above zero.
                val actionMessages = messageList.count { it.msgCode in keepValidMessages }
                actionCount.value = actionMessages
                hasMessages.value = actionMessages > 0
            }
            else {
                hasMessages.value = false
                actionCount.value = 0
                messageCount.value = 0
            }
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
            val appUpdateManager = AppUpdateManagerFactory.create(WTA.appContext)
            val updateInfo = pendingUpdate
            if (updateInfo != null) {
                appUpdateManager.startUpdateFlow(updateInfo, WTA.requireActivity(), AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
            }
            result = Unit
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "ALMVM.startUpdate", false)
        }
        trace.stop()
        return result
    }

    fun startCheckConditions(): Job { return startTask("startCheckConditions", 60) { checkConditions() } }

    /**
     * Rendszerüzenet-feltételek ellenőrzése, majd a lista frissítése a fő szálon
     */
    suspend fun checkConditions() {
        val trace = PerformanceTracer.start("ALMVM.checkConditions")
        // The checks run inside one exclusive task because they can be triggered from the bus,
        // from init and from startCheckConditions.
        TaskQueue.runTask("checkConditions", exclusive = true) {
            val conditions = mutableListOf<SysMessageItem>()

            // Each check catches its own errors and returns null, so one failing check does not
            // drop the others. Device-specific messages are appended last.
            checkServiceDisruption()?.let { conditions.add(it) }

            checkVersionCondition()?.let { conditions.add(it) }

            checkRenameCondition()?.let { conditions.add(it) }

            checkExactAlarm()?.let { conditions.add(it) }

            checkBatteryOptimization()?.let { conditions.add(it) }

            checkDeviceConditions(conditions)

            checkBucket()

            if (AnalyticsTracker.isMainContext_PT("main") && Dispatchers.Main.toString() == "MainViewModel") {
                conditionsList.value = conditions
                updateUI()
            }
            else {
                // LiveData values are set on the main thread, so the list and the counters are
                // published from there.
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
            if (RemoteConfig.config().serviceDisruption) {
                Analytics.setAnalyticsKey("wta_sysmsg_svcdisrupt", null)
                // This message cannot be dismissed and has no action text.
                result = SysMessageItem("disr", context(R.string.msg_servicedisruption), context(R.string.msg_servicedisruptiontitle), false, 6, "")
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
            if (!PermissionHelper.canScheduleExactAlarms("sysmsg.check")) {
                Analytics.setAnalyticsKey("wta_sysmsg_exactalarm", null)
                result = SysMessageItem("exactalarm", context(R.string.msg_exactalarm), context(R.string.msg_exactalarmtitle), false, 3, context(R.string.common_allow))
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
            val phoneSpecList = PhoneSpecs.intents()
            val intentList = phoneSpecList.flatMap {
                it.intents
            }
            // The same key is written once for each intent, so only the last class name remains.
            intentList.forEach { Analytics.setAnalyticsKey("wta_sysmsg_deviceopt", it?.component?.className ?: "") }

            // Having more than one group is reported but still handled.
            if (phoneSpecList.size > 1) {
                Analytics.logException(Exception("Több eszközspecifikus csoport!"), null, false)
            }
            if (phoneSpecList.isNotEmpty()) {
                if (RemoteConfig.config().justOneDeviceSysMsg) {
                    // With the flag set, one message carries all settings intents of the first
                    // group. Otherwise each settings intent from every group becomes its own
                    // message.
                    conditions.add(PhoneSpecMessages.toMessage(phoneSpecList.first().settingsIntents))
                } else {
                    val intentList2 = phoneSpecList.flatMap {
                        it.settingsIntents
                    }
                    conditions.addAll(intentList2.map { intent -> PhoneSpecMessages.toMessage(listOf(intent)) })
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
            JobScheduler.checkBucketState()
        } catch (fault: Throwable) {
            WTApplication.reportError(fault, "checkConditionBucket", false)
        }
        trace.stop()
    }
}
