/*
 * Checks and requests Android runtime permissions from coroutines, mainly the notification and
 * exact-alarm permissions that scheduling needs. askForPermission may show a rationale dialog
 * first, then launches the activity's permission launcher and suspends until the stored result
 * handler resumes it. After repeated denials it offers the app settings page. The notification and
 * exact-alarm checks are gated by API-level flags, and canSchedulePermissionsAndExactAlarms sets
 * the shared permissionsVerified flag once both are granted. The once-per-minute entry point reads
 * that flag, and it throttles prompts through lastPromptTime under a lock on this object.
 */
package app.bralatra.engine

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import analytics.AL
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.dispatch2.ContinuationBooleanResumer
import app.dispatch2.ContinuationExceptionHandler
import com.google.firebase.perf.metrics.Trace
import tags.AlertTags
import app.bralatra.dialog.DialogResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object PermissionHelper {

    /**
     * Both flags are evaluated once, when the object is initialized; the API 31 flag gates the
     * exact-alarm check and the API 33 flag gates the notification check.
     */
    private val isAtLeastApi31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S //api31 Android12
    private val isAtLeastApi33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU //api33 Android13
    /**
     * Only canSchedulePermissionsAndExactAlarms sets this, when both checks pass, and nothing here
     * resets it, so throttled prompting stops for the rest of the process.
     */
    var permissionsVerified = false  // hogyha true, akkor nem vizsgáljuk többet
    /**
     * Time of the last throttled prompt, with TimeConstants.timeOffset included so it compares
     * with the same adjusted clock in itsTime.
     */
    private var lastPromptTime = 0L

    /**
     * Engedély bekérése, szükség esetén előtte magyarázattal.
     * Többszöri elutasítás után az alkalmazás beállításainak megnyitását ajánlja fel.
     */
    suspend fun askForPermission(
        permission: String,
        permissionName: String,
        message: String,
        retryCount: Int
    ): Boolean {
        AL.aLogEventWithValue("wta_askpermission_$permissionName", null)
        AL.aLog("Engedélyre van szükségünk: $permissionName")
        val activity = NavigationHelper.requireActivity()
        // Requests directly below API 23 or when the system reports no rationale is needed;
        // otherwise the rationale dialog decides whether the request happens at all.
        val shouldBeRequested =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        val shouldRequest: Boolean =
            if (shouldBeRequested) {
                true
            } else {
                // Only a POSITIVE result goes on to the request; any other result makes the method
                // return false without asking the system.
                val was = DialogHelper.showAlertDialog(
                    "rationale_$permissionName", stringMessage = message, header = null
                )
                AL.aLogEventWithValue("wta_showrational_$permissionName", was == DialogResult.POSITIVE)
                if (was == DialogResult.POSITIVE) {
                    AL.aLogToCrashlytics("Engedélykéréshez magyarázatot elfogadták: $permissionName")
                } else {
                    AL.aLog(Exception("Engedélykéréshez magyarázatot elutasították: $permissionName"))
                }
                was == DialogResult.POSITIVE
            }
        if (!shouldRequest) {
            return false
        }
        //ITT KÉRJÜK AZ ENGEDÉLYT
        val activityForRequest = NavigationHelper.requireActivity()
        // Suspends until the continuation wrapped in the handler stored on the activity is
        // resumed; if setting up or launching throws, the error is logged and passed to
        // ContinuationExceptionHandler for the same continuation.
        val rendering = suspendCancellableCoroutine<Boolean> { continuation: CancellableContinuation<Boolean> ->
            try {
                // The handler is stored before launch so that a result arriving from the launcher
                // finds it in place.
                activityForRequest.permissionResultHandler = ContinuationBooleanResumer(continuation)
                activityForRequest.permissionLauncher.launch(permission)
            } catch (unhandled: Throwable) {
                WTApplication.getErrors().logError(unhandled, "askPermission")
                ContinuationExceptionHandler(continuation).invoke(unhandled)
            }
        }

        AL.aLog(Exception("Engedélyt kértünk: $permissionName - $rendering"))
        if (rendering) {
            return true
        }
        // Each retry repeats the rationale check as well. Callers start at 1, so denials at 1 and
        // 2 re-ask with 2 and 3, and at 3 the check fails: three requests in total before the
        // settings dialog.
        if (retryCount < 3) {
            return askForPermission(permission, permissionName, message, retryCount + 1)
        }
        // Once the retries are used up, offers the app's details settings page; the method returns
        // false whether or not the user opens it.
        val result = DialogHelper.showAlertDialog(
            "permFailed",
            stringMessage = "$message\n${NavigationHelper.appContext.getString(R.string.msg_permissionneeded_failed)}",
            positiveMsgId = R.string.common_opensettings
        )
        if (result == DialogResult.POSITIVE) {
            AL.aLogToCrashlytics("App beállítások megnyitása. $permissionName")
            val settingsIntent: Intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.parse("package:${NavigationHelper.appContext.packageName}")
            }
            ContextCompat.startActivity(
                NavigationHelper.requireMainActivity(),
                settingsIntent,
                null
            )
        }
        AL.aLog(Exception("Az engedélykérést többször is elutasította: $permissionName"))
        return false
    }

    /**
     * READ_EXTERNAL_STORAGE engedély ellenőrzése, ha nincs meg, akkor bekérése
     */
    suspend fun askForToneForReadExternalStorage(): Boolean {
        val callingMethod = "PH.askForToneForReadExternalStorage"
        val trac = Trace.create(callingMethod)
        try {
            trac.start()
            val context = NavigationHelper.appContext
            // An already granted permission returns true with no prompt; otherwise it asks
            // starting at retryCount 1. Any exception is logged and reported as false, and finally
            // stops the trace on every path.
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                return askForPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE, "READ_EXTERNAL_STORAGE",
                    NavigationHelper.appContext.getString(R.string.msg_permissionneeded_readexternalstorage),
                    1
                )
            }
        } catch (unhandled: Throwable) {
            WTApplication.getErrors().logError(unhandled, callingMethod)
            return false
        } finally {
            trac.stop()
        }
    }

    /**
     * Ha az engedély nincs meg (akkor miért hívta?), akkor úgyis rákérdez
     * true-t ad ha minden engedély megvan, vagy nem kellett ellenőrizni
     */
    suspend fun askNotificationAndExactAlarmPermissions(logTag: AlertTags): Boolean {
        val callingMethod = "PH.askNotificationAndExactAlarmPermissions"
        Trace.create(callingMethod).apply {
            try {
                this.start()
                // API 33 implies API 31, so this holds exactly below API 31, where neither
                // permission applies.
                if (!isAtLeastApi31 && !isAtLeastApi33) {
                    AL.aLog(Exception("Ha egyiket sem kell ellenőrizni, ide nem juthatunk el!"))
                    return true //nem kell ellenőrizni semmit
                }
                //0. már elmúltam
                if (canSchedulePermissionsAndExactAlarms(logTag.child("safe"))) {
                    // Reached only when both permissions are already granted; that check has also
                    // set permissionsVerified.
                    AL.aLog(Exception("Lehet ütemezni, mégis kértünk engedélyt."))
                    return true
                }

                //1. POST_NOTIFICATIONS engedély bekérése - api33
                if (!canPostNotifications()) {
                    // The notification permission is asked first; a refusal returns false before
                    // the exact-alarm step.
                    AL.aLog(Exception("requireNotificationPermission $logTag"))
                    val rationale1 =
                        NavigationHelper.appContext.getString(R.string.msg_permissionneeded_postnotification)
                    val msgPostNots = askForPermission(
                        Manifest.permission.POST_NOTIFICATIONS,
                        "POST_NOTIFICATIONS",
                        rationale1,
                        1
                    )
                    if (!msgPostNots) {
                        return false
                    }
                }

                //2. Ezzel engedélyezzük, hogy pontos időzítéssel kérjek indítást - api31
                if (!canScheduleExactAlarms()) {
                    // Exact alarms are not granted through the runtime permission dialog, so the
                    // system settings screen is opened and false is returned, as the outcome is
                    // unknown when startActivity returns.
                    AL.aLog(Exception("startExactAlarmsSettings $logTag"))
                    // Android Intents --> SCHEDULE_EXACT_ALARM
                    val intent = Intent().apply {
                        action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
                        data = Uri.parse("package:${NavigationHelper.appContext.packageName}")
                    }
                    ContextCompat.startActivity(NavigationHelper.requireMainActivity(), intent, null)
                    return false
                }
                return true
            } catch (unhandled: Throwable) {
                WTApplication.getErrors().logError(unhandled, callingMethod)
                return false
            } finally {
                this.stop()
            }
        }
    }

    /**
     * Max percenként egyszer próbálunk rákérdezni, ha még nincs meg minden engedély
     */
    suspend fun askNotificationAndExactAlarmPermissionsOncePerMinuteIfNeeded(logTag: AlertTags): Unit? {
        var callingMethod = "PH.askNotificationAndExactAlarmPermissionsOncePerMinuteIfNeeded"
        Trace.create(callingMethod).apply {
            try {
                this.start()
                val tag = logTag.child("oncePerMin")

                if (!isAtLeastApi31 && !isAtLeastApi33) {
                    return Unit
                }
                // Once both permissions have been seen granted, no further checks or prompts
                // happen here.
                if (permissionsVerified) {
                    return Unit
                }
                // Runs under the object's lock, so concurrent callers cannot both pass within the
                // same minute. Example: with a prompt recorded at T, a call at T+30 000 ms returns
                // false, while one at T+75 000 ms returns true and records the new time.
                fun itsTime() : Boolean {
                    synchronized(this@PermissionHelper) {
                        val timeTo = System.currentTimeMillis() + TimeConstants.timeOffset
                        if (timeTo - lastPromptTime >= 60_000) {
                            lastPromptTime = System.currentTimeMillis() + TimeConstants.timeOffset
                            return true
                        }
                        else {
                            return false
                        }
                    }
                }
                // The minute is used up before the permission check, even when that check then
                // finds everything granted.
                if (!itsTime()) {
                    return Unit
                }
                if (!canSchedulePermissionsAndExactAlarms(tag)) {
                    // The prompt's result is ignored: the method returns Unit whether or not
                    // permissions were obtained, and null only on an exception.
                    askNotificationAndExactAlarmPermissions(tag)
                }
                return Unit
            }
            catch (unhandled : Throwable) {
                WTApplication.getErrors().logError(unhandled, callingMethod)
                return null
            }
            finally {
                this.stop()
            }
        }
    }

    /**
     * Ele lehet-e jutni ütemezésig
     */
    fun canSchedulePermissionsAndExactAlarms(logTag: AlertTags): Boolean {
        // Each missing permission is logged separately, then both are queried again to build the
        // result. Success sets permissionsVerified, and an exception leaves ret false.
        Trace.create("PH.canSchedulePermissionsAndExactAlarms").apply {
            var ret: Boolean
            try {
                this.start()
                ret = true
                if (!isAtLeastApi31 && !isAtLeastApi33) {
                    return true //nem kell ellenőrizni semmit
                }
                if (!canScheduleExactAlarms()){
                    AL.aLog(Exception("Nem lehet exactalarmot ütemezni! $logTag"))
                }
                if (!canPostNotifications()) {
                    AL.aLog(Exception("Nem lehet notificationt ütemezni! $logTag"))
                }
                ret = canScheduleExactAlarms() && canPostNotifications()
                if (ret) {
                    permissionsVerified = true //innentől nem nézzük többet
                }
                return ret
            } catch (unhandled: Throwable) {
                WTApplication.getErrors().logError(unhandled, "PH.canSchedulePermissionsAndExactAlarms")
                ret = false
            } finally {
                this.stop()
            }
            // Reached only after the catch block, since every path through try returns directly.
            return ret
        }
    }

    //exact alarm engedély ellenőrzés
    fun canScheduleExactAlarms(): Boolean {
        // Below API 31 exact alarms need no permission; on newer versions a missing AlarmManager
        // counts as not allowed.
        if (isAtLeastApi31) {
            val alarmManager = ContextCompat.getSystemService(NavigationHelper.appContext, AlarmManager::class.java)
            if (alarmManager?.canScheduleExactAlarms() != true) {
                return false
            }
        }
        return true
    }

    //notification engedély ellenőrzés
    private fun canPostNotifications(): Boolean {
        // Below API 33 there is no runtime notification permission, so it counts as granted.
        return (!isAtLeastApi33 ||
                ContextCompat.checkSelfPermission(NavigationHelper.appContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
    }

}
