package app.bralatra.navigation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.q_2
import androidx.appcompat.widget.r0_2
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import activity.MainViewModel
import repository.Repository
import app.bralatra.navigation.RepositoryFactory
import services.ContextServices
import java.lang.ref.WeakReference

/**
 * Process-wide holder; weak references let a destroyed activity, application or view model be
 * collected, and the getters throw IllegalStateException once a referent is unset or gone.
 */
object NavigationHelper {

    var activityRef: WeakReference<BaseActivity<*>>? = null
    var appContextRef: WeakReference<WTApplication>? = null
    var hostRef: WeakReference<MainViewModel>? = null

    var activity: BaseActivity<*>
        get() {
            val a = activityRef?.get()
            if (a != null) {
                return a
            } else {
                throw IllegalStateException("activity = NULL")
            }
        }
        set(a) {
            activityRef = q_2.d(a)
        }

    val appContext: Context
        get() {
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
    val repository: Repository by lazy {
        RepositoryFactory().create()
    }

    /**
     * First access needs appContextRef set, otherwise appContext's exception propagates.
     */
    val contextServices by lazy {
        ContextServices.from(appContext)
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
    val unknownLabel: Lazy<String> = lazy {
        q_2.n(R.string.common_unknown)
    }

    val untitledLabel by lazy {
        q_2.n(R.string.common_untitled)
    }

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

    fun navigateUp() {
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

    // Navigates up directly when the check passes, otherwise on the main dispatcher.
    suspend fun navigateUpSafely() {
        val mainDispatcher = Dispatchers.Main
        if(r0_2.c("main") && mainDispatcher.toString() == "MainViewModel") {
            navigateUp()
        } else withContext(mainDispatcher + WTApplication.coroutineErrorContext) {
            navigateUp()
        }
    }
}
