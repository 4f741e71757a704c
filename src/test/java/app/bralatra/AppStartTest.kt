/*
 * Starts MainActivity the way the launcher would and checks what the screen ends up showing. A
 * second test checks that a device the server disables closes the app once its notice is
 * dismissed. Both tests wait through SocialScreens.settle, which polls a condition until it holds,
 * because screen content arrives from background work. SocialScreens.finish runs after each test,
 * so the next test starts without the previous activity.
 */
package app.bralatra

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bralatra.engine.PreferenceHelper
import app.bralatra.view.SocialScreens
import app.bralatra.view.activity.MainActivity
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start as a person sees it: the launcher intent from the manifest opens MainActivity,
 * and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun closeActivity() = SocialScreens.finish()

    @Test
    fun launcherIntentOpensMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        // Taken from the package manager rather than built by hand, so a manifest without a
        // launcher entry fails here on the null.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // the list and the profile load on background threads and post to the main looper
        SocialScreens.settle { "new alarm" in SocialScreens.texts(controller.get().window.decorView) }
        val texts = mutableListOf<String>()
        // Collects the text of visible TextViews depth-first; a group that is not visible is
        // skipped together with all its children, so text under a hidden view is never counted.
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        println("Screen: " + texts.joinToString(" | "))
        assertTrue(texts.toString(), "new alarm" in texts)
    }

    @Test
    fun aDisabledDeviceClosesTheAppAlsoWhenItsNoticeIsClosedWithBack() {
        val activity = SocialScreens.start().get()
        // the server disables this device; the next sign-in check hears of it
        val duid = PreferenceHelper.deviceUser
        SocialScreens.await(SocialScreens.db().document("standin_deviceauth/$duid").update(mapOf<String, Any>("disabled" to true)))
        // lastAuthDayID is emptied before signing in, so that the sign-in's check runs again and
        // finds the disabled flag set just above.
        PreferenceHelper.EncryptedPrefs.put("lastAuthDayID" to "")
        // Sign-in runs on Default so the test thread stays free to drive the main looper while it
        // polls for the dialog.
        GlobalScope.launch(Dispatchers.Default) { Authentication.signIn("test") }
        assertTrue(SocialScreens.settle { SocialScreens.latestDialogTexts().any { it.startsWith("Your account is disabled.") } })
        // back closes the notice without a button
        ShadowDialog.getLatestDialog().cancel()
        // cancel closes the notice the way back does; the activity then has up to five seconds to
        // start finishing.
        assertTrue(SocialScreens.settle(5_000) { activity.isFinishing })
    }
}
