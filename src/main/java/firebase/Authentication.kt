/*
 * Signs the device into Firebase with a custom token from the backend function signinDevice, and
 * skips the check when a user is already signed in and a success was already saved for today's day
 * id. The object's init subscribes checkAuthentication to connection and foreground events and
 * schedules a first check. Each check runs inside Mutex.mutex and delegates to
 * checkAuthenticationBody, which handles the disabled, wrong-password, missing-token and
 * invalid-token outcomes. changeUserAndRestartApp signs out, stores the new device user, forces a
 * new check and then calls restartApp, which schedules an alarm and kills the process.
 */
package firebase

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build

import androidx.activity.resString
import androidx.core.content.ContextCompat

import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException

import app.bralatra.connection.ConnectionMonitor
import app.bralatra.connection.RemoteConfig

import app.bralatra.navigation.NavigationHelper as AppContext
import app.bralatra.navigation.TimeConstants


import app.account.sync.SigninRequest as SigninDeviceRequest
import app.account.sync.SigninResponse as SigninDeviceResponse

import app.bralatra.engine.AppServiceController
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.Events
import app.bralatra.engine.PreferenceHelper
import app.bralatra.engine.SignOutHelper
import app.bralatra.engine.WaitFor
import app.bralatra.engine.Mutex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import util.CoroutineUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.installations.FirebaseInstallations
import app.bralatra.datetime.DateFormatter

import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import app.bralatra.deviceuser.DeviceUserRepository

import db.PerformanceTracer

import tags.AlertTags

import tasks.TaskAwaiter
import tasks.awaitTask

import app.bralatra.navigation.NavigationHelper as MainScreen


/**
 * A felhasználó autentikációjáért felelős osztály
 */
object Authentication {
    /**
     * Numbers each checkAuthentication call, process-wide, so log tags from overlapping checks can
     * be told apart.
     */
    private val checkCounter = AtomicInteger(0)

    init {
        try {
            AnalyticsLogger.logToCrashlytics("Authentication init...")
            // Passing false means these event-driven checks are not forced, though both kinds run
            // the same body.
            Events.WTBus.registerToBus<Events.ConnectionEvent>(this) { checkAuthentication("ConnChangedEvent", false) }
            Events.WTBus.registerToBus<Events.AppForegroundedEvent>(this) { checkAuthentication("AppForegroundedEvent", false) }

            // Firebase listener telepítése a bejelentkezett user állapotának eléréséhez
            FirebaseAuth.getInstance().addAuthStateListener { auth ->
                AnalyticsLogger.logToCrashlytics("onAuthStateChanged: " + if ( auth.currentUser != null ) "LOGGED IN" else "NOT LOGGED IN")
            }
            // Each sign-in or sign-out starts or clears the Firestore subscriptions.
            FirebaseAuth.getInstance().addAuthStateListener(AuthStateListener.INSTANCE)
            // This first check is launched rather than awaited, so init does not block on network
            // sign-in.
            CoroutineUtils.launchTimed("initcheckauth", 30) { checkAuthentication("init", false) }
        } catch (e: Throwable) { WTApplication.reportError(e, "Authentication.init", false) }
    }

    /**
     * A Disabled státusz kezelése
     * @param msg a tiltás oka, ez jelenik meg az üzenetben
     */
    private suspend fun handleAuthDisabled(msg: String?) {
        // Runs on the main dispatcher because it shows a dialog and finishes the activity. A null
        // reason is shown as an empty string.
        withContext(Dispatchers.Main) {
            DialogHelper.showAlert(
                tag = "authDisabledUser",
                text = resString(R.string.msg_authdisabled, msg ?: ""),
                titleID = R.string.common_authentication,
                btnNegativeID = null
            )
            AppContext.mainActivity.finish() // Azonnal befejezi a main activity-t
        }
    }

    /**
     * User váltás
     * @param user felhasználói azonosító
     */
    suspend fun changeUserAndRestartApp(user: String?) {
        // tracer.stop() sits after the try, so it also runs when a step throws and the error is
        // reported.
        val tracer = PerformanceTracer.start("changeUser")

        try {
            AnalyticsLogger.setAnalyticsKey("wta_changeuser", null)
            AnalyticsLogger.logToCrashlytics("Start changeuser to $user.")

            // Switching to a given user restores that user's data; a fresh user (null) starts empty.
            SignOutHelper.INSTANCE.clearForSignOut(user != null)
            AppServiceController.handleUserLoggedInToFirebase(user != null)
            // The sign-out must complete before the new device user is stored. Otherwise the
            // forced check below could still see the old Firebase user.
            FirebaseAuth.getInstance().signOut()
            WaitFor.awaitCondition("signed out") { !isSignedIn }

            // A null user is stored as an empty string.
            PreferenceHelper.EncryptedPrefs.put("deviceUser" to (user ?: ""))
            AnalyticsLogger.setBooleanProperty("restored_device", true)
            // The forced flag only changes the log tag. The body's daily skip is bypassed here
            // only because isSignedIn is now false.
            checkAuthenticationForced("changeuser")

            DeviceUserRepository.reloadOwnDeviceUserDataFromServer() // betöltjük a beállításokat új forrásból

            AnalyticsLogger.logToCrashlytics("Stop changeuser to $user.")
            // A restored user (non-null) gets the restart dialog. A fresh user restarts silently.
            restartApp(user != null)
        } catch ( e: Throwable ) { WTApplication.reportError(e, "changeuser", false) }
        tracer.stop()
    }


    /**
     * Megvizsgálja, hogy a felhasználó bejelentkezett-e, illetve ellenőrizhető azt is, hogy disabled valamelyik szolgáltatáson
     */
    suspend fun checkAuthentication(tag: String, forced: Boolean) {
        val tracer = PerformanceTracer.start("checkAuthentication")
        // For example, the first call with tag "init", not forced, formats "init" with
        // "checkauth[1]". A forced second call uses "checkauth[2]FORCED".
        val lastTAG = AlertTags.format(tag, "checkauth[" + checkCounter.incrementAndGet() + "]" + if ( forced ) "FORCED" else "")

        AnalyticsLogger.setAnalyticsKey("wta_check_auth", lastTAG)
        // Overlapping checks share the "checkAuthentication" lock, and waitIfLocked is 1000L. The
        // catchError lambda turns an exception message into an error toast and falls back to
        // AppContext.unknownErrorMessage when the message is null or blank.
        Mutex.mutex(
            "checkAuthentication",
            lastTAG,
            waitIfLocked = 1000L,
            catchError = { e: Throwable ->
                DialogHelper.showToast(
                    resString(
                        R.string.msg_autherror,
                        e.localizedMessage ?: e.message?.takeUnless { it.isBlank() } ?: AppContext.unknownErrorMessage
                    ),
                    true
                )
            }
        ) {
            checkAuthenticationBody(lastTAG, tag)
        }
        tracer.stop()
    }

    private suspend fun checkAuthenticationBody(lastTAG: String, tag: String) {
        // An offline device returns without signing in and without saving the day id, so the next
        // connection event tries again.
        if ( !ConnectionMonitor.isOnline() ) return

        val dayId = todayId()
        // Naponta egyszer elég, ha már be vagyunk jelentkezve
        if ( isSignedIn && PreferenceHelper.EncryptedPrefs.get("lastAuthDayID", "") == dayId ) {
            AnalyticsLogger.logToCrashlytics("CheckAuthentication skipped: $dayId ($lastTAG)")
            return
        }
        AnalyticsLogger.logToCrashlytics("CheckAuthentication start... ($lastTAG)")

        val installationId = FirebaseInstallations.getInstance().id
        // If the installation id cannot be read, an empty string is stored, reported and sent.
        val installId = TaskAwaiter.awaitResult(installationId, "fbiI $lastTAG") ?: ""
        PreferenceHelper.EncryptedPrefs.put("appInstallId" to installId)
        AnalyticsLogger.setUserProperty("app_installation", installId)

        // Érvénytelen custom token esetén néhányszor újrapróbálkozunk
        var attempt = 1
        var retry: Boolean
        // Each pass sends the current attempt number, so the backend sees which retry it is
        // serving.
        do {
            retry = false
            val request = SigninDeviceRequest(
                false,
                PreferenceHelper.deviceUser,
                PreferenceHelper.getOrCreateUniqueId("devicePassword", 4).first,
                installId,
                Locale.getDefault().toLanguageTag(),
                attempt,
                119,
                "onlineLiteGoogle"
            )
            val result = Functions.call<SigninDeviceResponse>(
                "signinDevice",
                request,
                lastTAG,
                timeoutMs = RemoteConfig.getConfig().requestTimeoutSecForAuth * 1000L
            )

            if ( result.errorMessage?.contains("INVALID_REFRESH_TOKEN") == true ) {
                AnalyticsLogger.recordException(Exception("INVALID_REFRESH_TOKEN $lastTAG"), null, false)
                FirebaseAuth.getInstance().signOut()
                WaitFor.awaitCondition("signed out invalid token $lastTAG") { !isSignedIn }
                // After the forced sign-out the daily skip cannot apply. The retry is launched
                // separately rather than called directly, so this body returns first.
                CoroutineUtils.launchBackground("initcheckauthAgain $lastTAG") { checkAuthentication(AlertTags.format(tag, "again"), false) }
                return
            }

            val response = result.response
            if ( response == null ) {
                AnalyticsLogger.recordException(Exception(result.errorMessage ?: "Ismeretlen bejelentkez\u00e9si hiba."), null, false)
                return
            }

            if ( response.disabled ) {
                AnalyticsLogger.recordException(Exception("DISABLED ($lastTAG) - ${response.errormsg}"), null, false)
                handleAuthDisabled(response.errormsg)
                return
            }

            if ( response.wrongpwd ) {
                AnalyticsLogger.recordException(Exception("FAILED ($lastTAG) - ${response.errormsg}"), null, false)
                val errormsg = response.errormsg
                AnalyticsLogger.recordException(Exception("Vissza\u00e1ll\u00edtott eszk\u00f6z \u00fajra megnyitva."), null, false)
                DialogHelper.launchMessageDialog("authNewUser", resString(R.string.msg_authnewuser, errormsg ?: ""))
                // The user has 6000 ms to read the message before a switch to a fresh user (null)
                // wipes the data and restarts the app.
                CoroutineUtils.launchBackground("bg-global(6000)-changetonewuser") { delay(6000); changeUserAndRestartApp(null) }
                return
            }

            val token = response.token
            if ( token.isNullOrBlank() ) {
                AnalyticsLogger.recordException(Exception("Bejelentkez\u00e9sn\u00e9l minden stimmelt, de tokent nem kaptunk..."), null, false)
                return
            }

            try {
                FirebaseAuth.getInstance().signInWithCustomToken(token).awaitTask("sIWCT", rethrow = true)
            } catch ( e: FirebaseAuthInvalidCredentialsException ) {
                // Only the invalid-custom-token code is retried. Any other credential error
                // propagates out of the body into the Mutex call.
                if ( e.errorCode != "ERROR_INVALID_CUSTOM_TOKEN" ) throw e
                AnalyticsLogger.recordException(Exception("Invalid token ${attempt}x ($lastTAG)"), null, false)
                // Attempts 1 to 3 each increment and retry. A fourth failure sees 4 > 3 and
                // rethrows, so at most four tokens are tried.
                if ( attempt++ > 3 ) throw e
                retry = true
            } catch ( e: FirebaseAuthInvalidUserException ) {
                // Only the disabled-user code is handled here. Other user errors propagate.
                if ( e.errorCode != "ERROR_USER_DISABLED" ) throw e
                AnalyticsLogger.recordException(Exception("DISABLED user. ($lastTAG)"), null, false)
                handleAuthDisabled(e.localizedMessage ?: e.message)
                return
            }
        } while ( retry )

        // Saving the day id only after a successful sign-in is what makes later checks that day
        // take the early return.
        PreferenceHelper.setLastAuthDayId(dayId)
        AnalyticsLogger.logToCrashlytics("end CheckAuthentication. ($lastTAG)")
        // The counter rises only on successful checks, which the daily skip limits to roughly one
        // per day id while the user stays signed in.
        val dayCounter = PreferenceHelper.dayCounterForAppReview + 1
        PreferenceHelper.EncryptedPrefs.put("dayCounterForAppReview" to dayCounter)
        AnalyticsLogger.setIntProperty("appreview_daycounter", dayCounter)
    }

    /**
     * Az autentikáció kényszerítése
     * @param tag azonosító szöveg
     */
    suspend fun checkAuthenticationForced(tag: String) {
        AnalyticsLogger.logToCrashlytics("Start forced reauthentication: $tag")
        checkAuthentication(tag, true)
        // This is logged as a recorded exception after checkAuthentication returns, whatever the
        // outcome of the check.
        AnalyticsLogger.recordException(Exception("Stop forced reauthentication: $tag"), null, false)
    }

    /** Signs in now (a forced authentication check) under [tag]. */
    suspend fun signIn(tag: Any) = checkAuthenticationForced(tag.toString())

    /**
     * Alkalmazás újraindítását végzi
     * @param showDialog figyelem ablak megjelenítése
     */
    suspend fun restartApp(showDialog: Boolean) {
        try {
            if ( showDialog )
                DialogHelper.showAlert(
                    tag = "restoredRestart",
                    textID = R.string.msg_restoredrestart,
                    btnPositiveID = R.string.common_restart,
                    btnNegativeTextColor = R.color.red_delete_fg,
                    btnPositiveTextColor = R.color.green_turnon
                )
            // The pending intent reopens the main screen. The alarm must be set before the process
            // is killed, because nothing in the process survives the kill.
            val pi: PendingIntent = MainScreen.createMainPendingIntent(true)
            // Without an AlarmManager the exception is reported and the process is not killed, so
            // no restart happens.
            val am = ContextCompat.getSystemService(AppContext.context, AlarmManager::class.java) ?: throw IllegalStateException("Nincs AlarmManager!")
            val now = System.currentTimeMillis()
            // RTC_WAKEUP compares against wall-clock time, so the trigger is built from
            // System.currentTimeMillis() plus TimeConstants.delay plus 100 ms.
            val at = now + TimeConstants.delay + 100
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                // setExactAndAllowWhileIdle keeps Doze, which exists from Android M onward, from
                // deferring the restart.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi) // Pontosan ennyi idő múlva keltsen fel
            else
                am.setExact(AlarmManager.RTC_WAKEUP, at, pi) // Pontosan ennyi idő múlva keltsen fel
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch ( e: Throwable ) { WTApplication.reportError(e, "restartApp", false) }
    }

    /**
     * A hozzá rendelt user beállítása
     */
    val deviceUser: String
        /**
         * Without the JVM name, this getter would compile to getDeviceUser() and clash with the
         * function below.
         */
        @JvmName("deviceUserProperty") get() = PreferenceHelper.deviceUser

    /**
     * Both functions return the same stored value as the property.
     */
    fun getDeviceUser(): String = deviceUser

    fun deviceUser(): String = deviceUser

    /** Today's day id (yyyyMMdd, fixed at first use): the check runs at most once per day id. */
    private fun todayId(): String = DateFormatter.todayText.value as String

    /**
     * Be van-e jelentkezve a felhasználó
     */
    val isSignedIn: Boolean
        /**
         * The value comes from Firebase's current user, so it becomes false as soon as signOut
         * clears that user. This is what the WaitFor loops poll.
         */
        @JvmName("isSignedInProperty") get() = FirebaseAuth.getInstance().currentUser != null

    /**
     * The JvmName on the getter above keeps this function's signature distinct on the JVM.
     */
    fun isSignedIn(): Boolean = isSignedIn
}
