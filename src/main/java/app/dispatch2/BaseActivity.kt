/*
 * Base activity for screens tied to a view model of type VM. It logs each lifecycle step with the
 * activity name and a random instance id, and hands itself to NavigationHelper on create, start,
 * restart and resume. Result launchers are turned into single-use callbacks: the caller sets
 * onResultCallback, onUriCallback or onPermissionCallback before launching, and the launcher
 * clears it before invoking it. NFC intents arriving in onNewIntent become an NfcReceivedEvent
 * with a hex tag id. onResume and onPause consult NfcForegroundManager.dispatchEnabled, keyed by
 * instanceId, while holding the manager instance's lock.
 */
package app.dispatch2

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.bralatra.engine.ActivityResultHandler
import firebase.AnalyticsLogger
import app.bralatra.engine.Events
import app.bralatra.engine.NfcForegroundManager
import app.bralatra.engine.runOnNonCancellableScope
import app.bralatra.infrastructure.WTApplication
import app.dispatch2.LiveBooleanObserver
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.bralatra.transition.WtaFragment
import db.PerformanceTracer
import app.bralatra.viewmodel.WTViewModelBase
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

open class BaseActivity<VM : WTViewModelBase>(private val activityName: String) : AppCompatActivity() {

    /**
     * Seeded from the clock plus TimeConstants.timeOffset; it tells instances of the same activity
     * apart in the logs and is the key into NfcForegroundManager.dispatchEnabled.
     */
    @JvmField val instanceId: Int = Random(System.currentTimeMillis() + TimeConstants.timeOffset).nextInt()

    /**
     * Goes through requireViewModel, so reading this while no view model is set logs a non-fatal
     * exception and yields null.
     */
    val viewModelScope: CoroutineScope? get() = requireViewModel()?.viewModelScope

    /**
     * True from the start of onResume until the start of onPause; it is flipped before the super
     * call in both.
     */
    @JvmField var isResumed: Boolean = false

    /**
     * Only read by logBackPressed, which stops forwarding back presses once this is set.
     */
    private var isDestroyed: Boolean = false

    /**
     * Never throws: a missing view model is only reported, with the concrete class name, and null
     * is returned for the caller to handle.
     */
    protected fun requireViewModel(): VM? {
        if (viewModel == null) {
            AnalyticsLogger.logException(Exception("NULL VM ${javaClass}"), null, false)
        }
        return viewModel
    }

    /**
     * Stays null until something assigns it; requireViewModel and viewModelScope depend on it.
     */
    var viewModel: VM? = null

    var onResultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * The callback is cleared before it runs, so a callback that launches again can install a new
     * one, and a result arriving with no callback set is dropped.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResultCallback?.let {
            onResultCallback = null
            it(result)
        }
    }

    var onUriCallback: ((Uri?) -> Unit)? = null
    /**
     * Suspends until the photo picker answers, resuming with the chosen Uri or with null when
     * nothing was chosen.
     */
    suspend fun pickPhoto(): Uri? {
        return suspendCancellableCoroutine { cont ->
            val cancelCb = { e: Throwable ->
                cont.resumeWithException(e)
            }
            try {
                // Installed before launching, so the launcher's result cannot arrive before a
                // callback is in place.
                onUriCallback = { uri ->
                    cont.resume(uri)
                }

                pickPhotoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } catch (e: Throwable) {
                WTApplication.reportError(e, "choosePhoto", false)
                // A failed launch is reported and then resumes the coroutine with that exception,
                // so the caller sees it thrown from pickPhoto.
                cancelCb(e)
            }
        }
    }

    /**
     * Same single-use pattern as activityResultLauncher. A null uri is passed on to the callback
     * when nothing was chosen.
     */
    val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        onUriCallback?.let { callback ->
            onUriCallback = null
            callback(uri)
        }
    }

    /**
     * Once the activity is destroyed this only logs; otherwise it goes through the onBackPressed
     * override below, so the transition check still applies.
     */
    fun logBackPressed(label: String) {
        if (isDestroyed) {
            AnalyticsLogger.logToCrashlytics("ACTIVITY DESTROYED onBackPressed ($label): $activityName $instanceId - Ide kellene befutni a másik hiba helyett.")
        } else {
            AnalyticsLogger.logToCrashlytics("ACTIVITY onBackPressed ($label): $activityName $instanceId")
            onBackPressed()
        }
    }

    @Suppress("DEPRECATION")
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The iid is the "app.bralatra.INTENTID" extra, or "nullintent" when there is no intent
        // and "nullvalue" when the extra is absent; the same rule is used in onCreate and
        // onNewIntent.
        val iid = if (data == null) "nullintent" else data.getStringExtra("app.bralatra.INTENTID") ?: "nullvalue"
        AnalyticsLogger.logToCrashlytics("ACTIVITY onActivityResult: $activityName $instanceId (iid:$iid)")
        // The handler runs on a non-cancellable scope with a 60-second limit and gets the activity
        // only through a WeakReference, so the pending work does not hold the activity in memory.
        runOnNonCancellableScope(
            operationName = "wtActRes",
            timeoutInSeconds = 60
        ) {
            ActivityResultHandler.handleOnActivityResult(WeakReference(this@BaseActivity), requestCode, resultCode, data)
        }
    }

    final override fun onBackPressed() {
        AnalyticsLogger.logToCrashlytics("ACTIVITY onBackPressed (override): $activityName $instanceId")
        // Back presses are swallowed while a WtaFragment transition is running, so the transition
        // is never interrupted halfway.
        if (WtaFragment.companion.isTransitionRunning("WTA.onBackPressed")) {
            AnalyticsLogger.logToCrashlytics("onBackPressed skipped: isTransitionRunning")
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // NavigationHelper is pointed at this activity again in onStart, onRestart and onResume,
        // so the most recently shown instance is the one it holds.
        NavigationHelper.setActivity(this)
        val iid = if (intent == null) "nullintent" else intent.getStringExtra("app.bralatra.INTENTID") ?: "nullvalue"
        AnalyticsLogger.logToCrashlytics("ACTIVITY onCreate: $activityName $instanceId (iid:$iid)")
        // Network changes are posted as "LIVE" ConnectionEvents while this activity is started.
        ConnectionLiveData(application).observe(this, LiveBooleanObserver.INSTANCE)

        // label, icon and colour of the app in the recent tasks list
        val colorPrimary = ContextCompat.getColor(this, R.color.primary)
        val appName = getString(R.string.app_name)
        // From API 28 the task description takes an icon resource id; older versions use the
        // deprecated constructor, which here gets no icon bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTaskDescription(
                ActivityManager.TaskDescription(
                    appName,
                    R.mipmap.ic_launcher,
                    colorPrimary
                )
            )
        } else {
            @Suppress("DEPRECATION")
            setTaskDescription(
                ActivityManager.TaskDescription(
                    appName,
                    null,
                    colorPrimary
                )
            )
        }
    }

    override fun onDestroy() {
        // Set before super.onDestroy, so a back press logged during teardown already sees the
        // activity as destroyed.
        isDestroyed = true
        super.onDestroy()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onDestroy: $activityName $instanceId")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val iid = if (intent == null) "nullintent" else intent.getStringExtra("app.bralatra.INTENTID") ?: "nullvalue"
        AnalyticsLogger.logToCrashlytics("ACTIVITY onNewIntent: $activityName $instanceId (iid:$iid)")

        val nfcManager = NfcForegroundManager.instance
        val trace = PerformanceTracer.startTrace("NFC.onNfcRead")
        try {
            intent?.also {
                // Intents with any other action, or a null intent, skip the NFC handling; the
                // trace is still stopped afterwards.
                if (intent.action !in listOf(NfcAdapter.ACTION_TAG_DISCOVERED,
                        NfcAdapter.ACTION_TECH_DISCOVERED,
                        NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    return@also
                }
                var tagIdRead = "E_ID"
                // The id comes from EXTRA_ID first, with source "E_ID"; only when that is missing
                // is the Tag's id used, giving "E_TAG". If both are missing the source stays
                // "E_ID" and tagId is null.
                var idBytes = it.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                if (idBytes == null) {
                    val tag: Tag? = it.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                    if (tag != null) {
                        idBytes = tag.id
                        if (idBytes != null) tagIdRead = "E_TAG"
                    }
                }
                // Each byte becomes two upper-case hex digits, unsigned, e.g. bytes 0x04, 0xA1
                // give "04A1".
                val tagId = idBytes?.let { bytes -> bytes.joinToString("") { "%02X".format(it) } }
                if (tagId == null) {
                    AnalyticsLogger.logException(Exception("Üres NFC id!"), null, false)
                }
                // A missing id is sent to analytics as "-".
                AnalyticsLogger.logAnalyticsEvent("wta_nfc_read",
                    arrayOf(
                        "tag_id" to (tagId ?: "-"),
                        "tag_id_source" to tagIdRead
                    ),
                    false
                )
                // Posted even when tagId is null, so listeners must accept a null id.
                Events.NfcReceivedEvent(tagId).post()
            }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "onNfcRead", false)
        }
        trace.stop()
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onPause: $activityName $instanceId")
        AnalyticsLogger.logToCrashlytics("LIFECYCLE: PAUSE")
        val nfcManager = NfcForegroundManager.instance
        try {
            // Locks the same manager instance as onResume, so reading and writing this instance's
            // dispatchEnabled entry cannot interleave between the two; an absent entry counts as
            // false.
            synchronized(nfcManager) {
                if (!(NfcForegroundManager.dispatchEnabled.getOrDefault(instanceId, false) as Boolean)) {
                    nfcManager.disableDispatch(this)
                    NfcForegroundManager.dispatchEnabled[instanceId] = false
                    NfcForegroundManager.dispatchEnabled.toList().joinToString()
                }
            }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "nfc.pause", false)
        }
    }

    final override fun onRestart() {
        super.onRestart()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onRestart: $activityName $instanceId")
        NavigationHelper.setActivity(this)
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onResume: $activityName $instanceId")
        AnalyticsLogger.logToCrashlytics("LIFECYCLE: RESUME")
        NavigationHelper.setActivity(this)
        AnalyticsLogger.logAnalyticsEvent(
            "wta_activity_loaded",
            arrayOf(
                FirebaseAnalytics.Param.ITEM_NAME to activityName,
                FirebaseAnalytics.Param.CONTENT_TYPE to "activityItem"
            ),
            false
        )
        val nfcManager = NfcForegroundManager.instance
        try {
            synchronized(nfcManager) {
                // The NFC listener is only set up when this instance's dispatchEnabled entry is
                // absent or false.
                if (!(NfcForegroundManager.dispatchEnabled.getOrDefault(instanceId, false) as Boolean)) {
                    nfcManager.initNfcListener(this)
                }
            }
        } catch (e: Throwable) {
            WTApplication.reportError(e, "nfc.resume", false)
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onStart: $activityName $instanceId")
        NavigationHelper.setActivity(this)
    }

    final override fun onStop() {
        super.onStop()
        AnalyticsLogger.logToCrashlytics("ACTIVITY onStop: $activityName $instanceId")
    }

    var onPermissionCallback: ((Boolean) -> Unit)? = null

    /** The permission answer's callback under the name the permission requests use. */
    var permissionResultHandler: ((Boolean) -> Unit)?
        get() = onPermissionCallback
        set(value) {
            onPermissionCallback = value
        }

    /**
     * Same single-use pattern as the other launchers; isGranted is the system's answer for the one
     * requested permission.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onPermissionCallback?.let { callback ->
            onPermissionCallback = null
            callback(isGranted)
        }
    }
}
