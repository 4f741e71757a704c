package app.bralatra.navigation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import firebase.AnalyticsLogger
import app.dispatch2.BaseActivity
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.view.activity.MainActivity
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import activity.MainViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.ref.WeakReference

/**
 * Process-wide holder; weak references let a destroyed activity, application or view model be
 * collected, and the getters throw IllegalStateException once a referent is unset or gone.
 */
object NavigationHelper {

    var activityRef: WeakReference<BaseActivity<*>>? = null
    var appContextRef: WeakReference<WTApplication>? = null
    var hostRef: WeakReference<MainViewModel>? = null

    val activity: BaseActivity<*>
        get() {
            val a = activityRef?.get()
            if (a != null) {
                return a
            } else {
                throw IllegalStateException("activity = NULL")
            }
        }

    fun setActivity(a: BaseActivity<*>) {
        activityRef = WeakReference(a)
    }

    fun requireActivity(): BaseActivity<*> = activity

    fun requireMainActivity(): MainActivity = mainActivity

    val appContext: Context
        @JvmName("appContextProperty") get() {
            // Hands out the application context, never the WTApplication itself.
            val c = appContextRef?.get()?.applicationContext
            if (c != null) {
                return c
            } else {
                throw IllegalStateException("appContext = NULL")
            }
        }

    /**
     * Built once on first access; lazy's default mode synchronizes that first build.
     */
    val repository: Gson by lazy {
        GsonBuilder().create()
    }

    val mainActivity: MainActivity
        get() {
            val act = activity
            if(act is MainActivity) {
                return act
            } else {
                // Also thrown when the current activity is some other BaseActivity.
                throw IllegalStateException("mainActivity = NULL")
            }
        }

    /**
     * Looked up again on every access from the activity held at that moment.
     */
    val navController: NavController
        get() = activityRef?.get()?.findNavController(R.id.activity_main_nav_host_fragment)
            ?: throw IllegalStateException("navigation = NULL")

    /**
     * Declared as Lazy, so callers read it through value.
     */
    @JvmField val unknownLabel: Label = Label {
        appContext.getString(R.string.common_unknown)
    }

    @JvmField val untitledLabel = Label {
        appContext.getString(R.string.common_untitled)
    }

    @JvmStatic @JvmOverloads
    fun hideKeyboard(view: View? = null, legacy: Boolean = false): View {
        // Falls back to the focused view, then the decor view, so a window token is always
        // available.
        val usedView: View = (view ?: activity.currentFocus ?: activity.window.decorView)
        if(legacy) {
            val imm: InputMethodManager? = ContextCompat.getSystemService(
                NavigationHelper.appContext, InputMethodManager::class.java
            )
            // A missing InputMethodManager leaves the keyboard shown without error.
            imm?.hideSoftInputFromWindow(usedView.windowToken, 0)
        } else {
            WindowInsetsControllerCompat(
                activity.window,
                usedView
            ).hide(WindowInsetsCompat.Type.ime())
        }
        return usedView
    }

    @JvmStatic @JvmOverloads
    fun navigateToFragment(
        fragmentTag: String, id: Int, args: Bundle? = null,
        views: List<Pair<View, String>>? = null,
        popUpToId: Int? = null,
        keepState: Boolean = true
    ) {
        // The event is logged before navigating, so it is recorded even if navigation then throws.
        AnalyticsLogger.logAnalyticsEvent("wta_fragment_loading",
            arrayOf("item_name" to fragmentTag, "content_type" to "fragmentItem"), false)

        // keepState is passed as setPopUpTo's inclusive flag: true also pops the popUpToId
        // destination itself. No popUpToId means no NavOptions.
        val opt: NavOptions? = if(popUpToId !== null) NavOptions.Builder()
            .setPopUpTo(popUpToId, keepState)
            .build() else null

        // Null or empty views navigate without shared-element extras.
        if(views.isNullOrEmpty()) {
            navController.navigate(id, args, opt)
        } else {
            navController.navigate(id, args, opt, FragmentNavigatorExtras(*views.map {
                it.first to it.second
            }.toTypedArray<Pair<View, String>>()))
        }
    }

    @JvmStatic
    fun navigateUp() {
        // The navigation back stack changes lifecycles, which must happen on the main thread.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return requestNavigateUp()
        AnalyticsLogger.logAnalyticsEvent("wta_fragment_loading",
            arrayOf("item_name" to "UP", "content_type" to "fragmentItem"), false)

        navController.navigateUp()
    }

    fun popTo(s: String, i: Int) {
        AnalyticsLogger.logAnalyticsEvent("wta_fragment_loading",
            arrayOf("item_name" to "POP $s", "content_type" to "fragmentItem"), false)
        // Inclusive pop removes destination i as well; s only labels the analytics event.
        navController.popBackStack(i, true)
    }

    /** The object under the name some callers read it by. */
    val instance: NavigationHelper get() = this

    fun getAppContext(): Context = appContext

    fun appContext(): Context = appContext

    val context: Context get() = appContext

    /** The application context, for system services. */
    fun getSystemContext(): Context = appContext

    /** The app's one Gson, also read under this name. */
    val gson: Gson
        @JvmName("gsonProperty") get() = repository

    fun getGson(): Gson = repository

    /**
     * The label of the destination shown now in the main activity's navigation graph, "" when
     * there is none (no activity, or another activity).
     */
    val currentFragmentName: Lazy<String> = object : Lazy<String> {
        override val value: String
            get() = try {
                activityRef?.get()?.let { navController.currentDestination?.label?.toString() } ?: ""
            } catch (e: IllegalStateException) {
                ""
            }

        override fun isInitialized(): Boolean = true
    }

    @JvmField val defaultName = Label { appContext.getString(R.string.common_unknown) }
    /** The labels for the Java callers that read them through getters. */
    fun getUnknownLabel(): Label = unknownLabel

    fun getUntitledLabel(): Label = untitledLabel

    val defaultUserName: String get() = unknownLabel.value
    val unnamedContactLabel: String get() = unknownLabel.value
    val noTitleLabel: String get() = untitledLabel.value
    val defaultAlarmTitle: String get() = untitledLabel.value
    val unknownErrorMessage: String get() = appContext.getString(R.string.msg_somethingwentwrong)

    @JvmStatic @JvmOverloads
    fun navigate(
        fragmentTag: String, id: Int, args: Bundle? = null,
        views: List<Pair<View, String>>? = null,
        popUpToId: Int? = null,
        keepState: Boolean = true
    ) = navigateToFragment(fragmentTag, id, args, views, popUpToId, keepState)

    /**
     * A pending intent that opens MainActivity; with [newTask] it starts in a fresh task (as
     * after a restart of the process).
     */
    fun createMainPendingIntent(newTask: Boolean): PendingIntent {
        val intent = Intent(appContext, MainActivity::class.java)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntent.getActivity(appContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** Closes the dialog destination [id]; [tag] labels the analytics event. */
    fun closeDialog(tag: String, id: Int) {
        AnalyticsLogger.logAnalyticsEvent("wta_fragment_loading",
            arrayOf("item_name" to "CLOSE $tag", "content_type" to "fragmentItem"), false)
        navController.popBackStack(id, true)
    }

    /** Navigates up on the main thread, from any thread. */
    fun requestNavigateUp() {
        activity.runOnUiThread { navigateUp() }
    }

    /** Hides the keyboard before a menu item's action runs. */
    fun onMenuItemClick() {
        hideKeyboard()
    }

    /** Lets the user pick a photo through the current activity; the result is its URI or null. */
    fun pickPhoto(): Deferred<Uri?> {
        val act = activity
        return act.lifecycleScope.async(Dispatchers.Main) { act.pickPhoto() }
    }

    /**
     * A label read from resources on first use (the app context must be set by then); read it as
     * value, get() or by calling it.
     */
    class Label(initializer: () -> String) : Lazy<String> by lazy(initializer) {
        fun get(): String = value
        operator fun invoke(): String = value
    }

    // Navigates up directly when the check passes, otherwise on the main dispatcher.
    suspend fun navigateUpSafely() {
        val mainDispatcher = Dispatchers.Main
        if(Thread.currentThread().name == "main" && mainDispatcher.toString() == "MainViewModel") {
            navigateUp()
        } else withContext(mainDispatcher + WTApplication.coroutineErrorContext) {
            navigateUp()
        }
    }
}
