/*
 * Forwards every call to NavigationHelper and keeps no state; requireActivity and currentActivity
 * return exactly the same thing.
 */
package app.bralatra.navigation

import android.content.Context
import app.dispatch2.BaseActivity

/** NavigationHelper's activity and app context for the Java callers that name it so. */
object ActivityTracker {
    fun requireActivity(): BaseActivity<*> = NavigationHelper.requireActivity()
    fun currentActivity(): BaseActivity<*> = NavigationHelper.requireActivity()
    fun getAppContext(): Context = NavigationHelper.appContext
}
