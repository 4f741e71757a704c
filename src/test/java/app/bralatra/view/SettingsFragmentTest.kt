/*
 * Drives the settings screen of a started MainActivity through its view models and checks what
 * reaches Firestore: the trimmed name and a picked photo in the user's profile document, the
 * vibrate default in the device user document, and a feedback document. Each test starts the
 * activity with SocialScreens.start and opens settings with openSettings. It then polls with
 * settle until the screen or the stored document shows the expected state. The After method closes
 * the activity, so the next test starts from the launcher again.
 */
package app.bralatra.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.view.SocialScreens.doc
import app.bralatra.view.SocialScreens.latestDialogTexts
import app.bralatra.view.SocialScreens.settle
import app.bralatra.view.SocialScreens.texts
import app.bralatra.view.SocialScreens.top
import app.bralatra.view.activity.MainActivity
import app.bralatra.viewmodel.FeedbackViewModel
import app.bralatra.viewmodel.SettingsViewModel
import firebase.Authentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The settings screen: my name, photo and default alarm settings, feedback and the upgrade dialog. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * Runs after every test, so one test's activity and background work end before the next test
     * builds its own.
     */
    @After
    fun closeActivity() = SocialScreens.finish()

    /**
     * Navigates from the main list with the id its view model gives, then waits until the settings
     * fragment is on top and its view model has a report item, which is taken as the sign that the
     * screen has loaded. The view model is returned so tests can press its rows directly.
     */
    private fun openSettings(activity: MainActivity): SettingsViewModel {
        val main = top(activity) as MainListFragment
        NavigationHelper.navigateToFragment("mainToSettings", main.mainListViewModel.settingsNavId())
        assertTrue(settle { top(activity) is SettingsFragment })
        val vm = ViewModelProvider(top(activity)!!)[SettingsViewModel::class.java]
        assertTrue(settle { vm.reportItem.get() != null })
        return vm
    }

    @Test
    fun setsMyNamePhotoAndPersonalSettings() {
        val activity = SocialScreens.start().get()
        openSettings(activity)
        // The documents below are keyed by this signed-in device user's id, as "profiles/<id>" and
        // "deviceusers/<id>".
        val me = Authentication.getDeviceUser()
        // the name is saved when the screen is left
        top(activity)!!.requireView().findViewById<AppCompatEditText>(R.id.fragment_settings_name)!!.setText("  Anna ")
        // Leaving by back is what saves the name, and the spaces around "  Anna " are expected to
        // be trimmed before it is stored.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle(10_000) { doc("profiles/$me")?.get("name") == "Anna" })
        // a photo picked from the gallery becomes my avatar
        val vm2 = openSettings(activity)
        val file = File(activity.cacheDir, "me.png")
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The pick runs on a background thread, so this thread stays free to run the looper, see
        // the gallery request and hand back its result.
        val job = GlobalScope.launch(Dispatchers.Default) { vm2.choosePhoto() }
        assertTrue(settle(5_000) { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Answers the gallery request with the 64 by 64 PNG written above, as a gallery app
        // returning a file URI would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(settle(15_000) { ((doc("profiles/$me")?.get("avatarsize") as? Number)?.toInt() ?: 0) > 0 })
        // Ends the pick job once the avatar has been stored, so it does not outlive the test.
        job.cancel()
        // a default alarm setting: vibration
        val before = vm2.personalSettings.getSettings().values.asp.vibrate == true
        vm2.personalSettings.onVibrateChangeClick()
        assertTrue(settle(10_000) { ((doc("deviceusers/$me")?.get("asp") as? Map<*, *>)?.get("vibrate")) == !before })
    }

    @Test
    fun defaultAlarmSettingsRowsOpenTheirDialogs() {
        val activity = SocialScreens.start().get()
        openSettings(activity).alarmSettingsItem.get()!!.onItemClick()
        assertTrue(settle { SocialScreens.currentDestination(activity) == R.id.allPersonalSettingsDialog })
        // Each row of the all-settings dialog must open its own dialog. Navigating up returns to
        // the list dialog before the next row is tried, because the next click searches that
        // dialog's window.
        for ((row, dialog) in listOf("Tone" to R.id.toneSettingsDialog, "Snooze" to R.id.snoozeSettingsDialog, "Ringing screen" to R.id.screenSettingsDialog)) {
            SocialScreens.clickText((top(activity) as DialogFragment).dialog!!.window!!.decorView, row)
            assertTrue(row, settle(5_000) { SocialScreens.currentDestination(activity) == dialog })
            NavigationHelper.navigateUp()
            assertTrue(settle { SocialScreens.currentDestination(activity) == R.id.allPersonalSettingsDialog })
        }
    }

    @Test
    fun sendsFeedback() {
        val activity = SocialScreens.start().get()
        val vm = openSettings(activity)
        vm.reportItem.get()!!.onItemClick()
        assertTrue(settle { top(activity) is FeedbackDialog })
        val feedback = ViewModelProvider(top(activity)!!)[FeedbackViewModel::class.java]
        // nothing typed: only a message
        feedback.sendButton.onItemClick()
        assertTrue(settle(5_000) { latestDialogTexts().contains(activity.getString(R.string.feedback_nomsg)) })
        assertTrue(top(activity) is FeedbackDialog)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        feedback.message.set("The alarm rang twice")
        feedback.sendButton.onItemClick()
        assertTrue(settle(10_000) { latestDialogTexts().contains(activity.getString(R.string.feedback_done)) })
        // The stored document is found by the id the view model gave the feedback.
        val sent = doc("feedback/" + feedback.feedbackId)
        assertNotNull(sent)
        assertEquals("The alarm rang twice", sent!!["message"])
        // the dialog is closed
        assertTrue(settle(2_000) { SocialScreens.currentDestination(activity) != R.id.feedbackDialog && top(activity) !is FeedbackDialog })
    }

    @Test
    fun opensTheUpgradeDialogAndStaysUnpaid() {
        val activity = SocialScreens.start().get()
        val vm = openSettings(activity)
        vm.fullVersionItem.get()!!.onItemClick()
        assertTrue(settle { top(activity) is UpgradeDialog })
        val dialog = top(activity) as UpgradeDialog
        // Gives the dialog a second to fill in its texts before they are read.
        settle(1_000)
        val shown = texts(dialog.dialog?.window?.decorView)
        println("Upgrade dialog: $shown")
        assertTrue(shown.contains(activity.getString(R.string.upgrade_rememberbackup)))
        // the full edition is another app in the store; this one stays the lite edition
        assertEquals("app.bralatra.lite", activity.packageName)
    }
}
