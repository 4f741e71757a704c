/*
 * Starts MainActivity from the launcher intent and keeps its controller, so that finish can close
 * it after each test. settle is the loop every other helper relies on: it runs the main looper and
 * its clock in 100 ms steps while background threads and Firestore calls complete. The view
 * helpers find the top fragment through the navigation host and read or click views by their
 * visible text. The Firestore helpers block on tasks through settle to read documents or to write
 * another user's profile and connect code. The connect and group helpers chain these steps from
 * the main list to the connect dialog and a new group's partner screen.
 */
package app.bralatra.view

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.bralatra.lite.R
import app.bralatra.view.activity.MainActivity
import androidx.databinding.DataBindingUtil
import app.bralatra.databinding.DialogConnectBinding
import org.junit.Assert.assertTrue
import java.util.UUID
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import firebase.Authentication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Test support for the social screens: MainActivity from its launcher intent and a way to let it work. */
object SocialScreens {

    /**
     * The controller of the running activity, or null once finish has closed it, so a second
     * finish does nothing.
     */
    private var current: ActivityController<MainActivity>? = null

    fun start(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Setting SOCIAL_LOG to any value sends Robolectric's log to standard output.
        if (System.getenv("SOCIAL_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        current = controller
        // the system creates the providers of the app's manifest when its process starts; Robolectric only on first use
        app.contentResolver.acquireContentProviderClient("app.bralatra.lite.com.squareup.picasso")?.close()
        // Waits up to 10 s for sign-in. The result is not checked here, so a test that needs the
        // user finds out through its own waits.
        settle(10_000) { Authentication.isSignedIn() }
        return controller
    }

    /** Closes the activity of the test and lets its work end, so that the next test starts clean. */
    fun finish() {
        val controller = current ?: return
        current = null
        // Teardown failures are swallowed, so they do not take the place of the test's own result.
        runCatching { controller.pause().stop().destroy() }
        settle(500)
    }

    /** Runs the main looper (and its clock) and lets background threads work until [done] or the time is up. */
    fun settle(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        // Polls about every 120 ms: 100 ms of looper time, then 20 ms of real sleep for background
        // threads. With the default condition it always runs the full timeout and returns false,
        // which is how settle(500) and settle(1_000) serve as plain waits.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // On timeout the looper gets one last full idle, so work posted during the final step runs
        // before the condition is checked once more.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun navHost(activity: MainActivity): NavHostFragment =
        activity.supportFragmentManager.findFragmentById(R.id.activity_main_nav_host_fragment) as NavHostFragment

    /** The screen or dialog on top of the navigation stack. */
    fun top(activity: MainActivity): Fragment? =
        navHost(activity).childFragmentManager.fragments.lastOrNull()

    fun currentDestination(activity: MainActivity): Int? =
        navHost(activity).navController.currentDestination?.id

    /** The visible texts under [v]. */
    fun texts(v: View?): List<String> {
        val out = mutableListOf<String>()
        fun walk(x: View) {
            // A view that is not visible hides its whole subtree, so texts of gone or invisible
            // children are never reported.
            if (x.visibility != View.VISIBLE) return
            if (x is TextView && x.text.isNotBlank()) out += x.text.toString()
            if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
        }
        if (v != null) walk(v)
        return out
    }

    /** Clicks the clickable view that shows [text] under [root], as a tap on it does. */
    fun clickText(root: View?, text: String) {
        // Searches depth-first in layout order and skips subtrees that are not visible. The first
        // view whose text equals [text] exactly, case included, wins.
        fun find(x: View): View? {
            if (x.visibility != View.VISIBLE) return null
            if (x is TextView && x.text.toString() == text) return x
            if (x is ViewGroup) for (i in 0 until x.childCount) find(x.getChildAt(i))?.let { return it }
            return null
        }
        // If no view shows the text, the error lists the visible texts under root to show what was
        // on screen.
        var v = root?.let { find(it) } ?: throw AssertionError("no '$text' in " + texts(root))
        // Walks up from the text to its nearest clickable ancestor, since a row's label is often
        // not the view that takes the click.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /** The texts of the dialog shown last, or empty. */
    fun latestDialogTexts(): List<String> {
        val d: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        return texts(d.window?.decorView)
    }

    fun db(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun <T> await(task: Task<T>): T {
        // A task not finished within 10 s is not successful, so it fails here with the task's
        // exception, if any, as the cause.
        settle(10_000) { task.isComplete }
        if (!task.isSuccessful) throw AssertionError("task failed", task.exception)
        return task.result
    }

    /**
     * Null when the document does not exist, so conditions comparing its fields stay false until
     * it is written.
     */
    fun doc(path: String): Map<String, Any?>? = await(db().document(path).get()).data

    /** Main list -> partners (the sidebar) -> connect dialog (the partners screen's button). */
    fun openConnectDialog(activity: MainActivity): ConnectDialog {
        // The partners button is pressed only from the main list. From any other screen the
        // memberships list is expected to be on top already.
        if (top(activity) is MainListFragment) {
            val main = top(activity) as MainListFragment
            main.mainListViewModel.onPartnersClicked(main.requireView().findViewById<View>(R.id.mainscreen_button_selector)!!)
        }
        assertTrue(settle { top(activity) is MembershipsListFragment })
        (top(activity) as MembershipsListFragment).partnerListViewModel.onFabClicked()
        assertTrue(settle { top(activity) is ConnectDialog })
        return top(activity) as ConnectDialog
    }

    /** Types [code] into the connect dialog's field and presses its connect button. */
    fun typeAndConnect(dialog: ConnectDialog, code: String) {
        // The binding is taken from the dialog's own view, so the code goes into the field the
        // dialog shows. settle(200) lets the typed code reach the view model before the button is
        // pressed.
        val binding = DataBindingUtil.getBinding<DialogConnectBinding>(dialog.requireView())!!
        binding.connectCodeEdit.setText(code)
        settle(200)
        dialog.connectViewModel.connectButton.get()!!.onItemClick()
    }

    /** Another user's profile and connect code on the server: (device user id, connect code). */
    fun otherUser(name: String): Pair<String, String> {
        // The id is "du" plus a UUID without dashes, 34 characters in all, and the code is "c"
        // plus the id's last 8 characters, so each call gives a new user and a 9-character code.
        val other = "du" + UUID.randomUUID().toString().replace("-", "")
        val code = "c" + other.takeLast(8)
        // Both documents are written and awaited before returning, so the app can look the user up
        // by the code at once.
        await(db().collection("deviceusers").document(other).set(mapOf("duid" to other, "connectcode" to code)))
        await(db().collection("profiles").document(other).set(mapOf("puid" to other, "name" to name, "group" to false)))
        return other to code
    }

    /** Creates a group named [name] from the connect dialog; returns the group's partner screen. */
    fun createGroup(activity: MainActivity, name: String): PartnerFragment {
        val dialog = openConnectDialog(activity)
        dialog.connectViewModel.groupCodeInput.set(name)
        dialog.connectViewModel.createGroupButton.get()!!.onItemClick()
        // Group creation goes through the server, hence the longer wait for the partner screen.
        assertTrue(settle(15_000) { currentDestination(activity) == R.id.partnerFragment })
        return top(activity) as PartnerFragment
    }

    /** Stacks of the threads now inside [className], for a failure message. */
    fun threadsIn(className: String): String = Thread.getAllStackTraces().filter { (_, st) -> st.any { it.className.contains(className) } }
        .entries.joinToString("\n\n") { (t, st) -> t.name + " " + t.state + "\n" + st.take(40).joinToString("\n  ") }
}
