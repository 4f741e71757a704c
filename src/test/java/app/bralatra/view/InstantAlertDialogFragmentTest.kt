/*
 * Tests a group's instant alert dialog against the server. The test sets the realtime database
 * config that RemoteConfig reads, creates a group, opens the dialog, and presses start, restart
 * and stop through the view model's buttons. Each step is checked on the server through myAlerts,
 * by the number of alerts and their version field. closeActivity sets the config back to 60 and 15
 * and waits until RemoteConfig reports the restart value.
 */
package app.bralatra.view

import androidx.core.os.bundleOf
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.view.SocialScreens.await
import app.bralatra.view.SocialScreens.createGroup
import app.bralatra.view.SocialScreens.db
import app.bralatra.view.SocialScreens.settle
import app.bralatra.view.SocialScreens.top
import firebase.Authentication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.ButtonState
import app.bralatra.connection.RemoteConfig
import com.google.firebase.database.FirebaseDatabase

/** An instant alert to a group: create it, restart it when allowed, stop it. */
@RunWith(RobolectricTestRunner::class)
class InstantAlertDialogFragmentTest {

    @After
    fun closeActivity() {
        SocialScreens.finish()
        FirebaseDatabase.getInstance().getReference("config").setValue(mapOf("instantTimeout" to 60, "instantRestart" to 15))
        // Waiting here keeps the next test from starting with the config still changing.
        SocialScreens.settle(2_000) { RemoteConfig.getConfig().instantRestart == 15 }
    }

    /** My instant alerts on the server. */
    private fun myAlerts() = await(db().collection("alarms").whereEqualTo("ownerduid", Authentication.getDeviceUser()).get())
        .filter { (it.get("typeidx") as? Number)?.toInt() == 4 }

    @Test
    fun createsRestartsAndStopsAnInstantAlert() {
        val activity = SocialScreens.start().get()
        // the server's config: an alert rings 60 s and may be restarted in its last 57 s
        await(FirebaseDatabase.getInstance().getReference("config").setValue(mapOf("instantTimeout" to 60, "instantRestart" to 57)))
        // Waits until RemoteConfig has read the new restart value, which the restart check below
        // depends on.
        assertTrue(settle(10_000) { RemoteConfig.getConfig().instantRestart == 57 })
        val partner = createGroup(activity, "Neighbours")
        val group = partner.arguments!!.getString("app.bralatra.PUID")!!
        // Opens the dialog for the new group, passing its id as the PUID argument.
        NavigationHelper.navigateToFragment("instantAlert", R.id.instantAlertDialog, bundleOf("app.bralatra.PUID" to group))
        assertTrue(settle { top(activity) is InstantAlertDialogFragment })
        val vm = (top(activity) as InstantAlertDialogFragment).instantAlertViewModel
        // Start becomes enabled only once the dialog has loaded.
        assertTrue(settle(10_000) { vm.startButton.get()?.style == ButtonState.ENABLED_ON })
        vm.startButton.get()!!.onItemClick()
        assertTrue(settle(10_000) { vm.ringing.get() && myAlerts().size == 1 })
        val alert = myAlerts().single()
        // A new alert starts at version 1; the restart must raise it to 2.
        assertEquals(1, (alert.get("version") as Number).toInt())
        // A restart window of 57 s within a 60 s ring means 60 − 57 = 3 s must pass first.
        assertFalse(vm.canRestart.get())
        // restart is allowed once the first 3 s have passed
        assertTrue(settle(10_000) { vm.canRestart.get() })
        assertTrue(vm.ringing.get())
        vm.restartButton.get()!!.onItemClick()
        // The restart updates the same alert; singleOrNull keeps the check false while there are
        // none or several.
        assertTrue(settle(10_000) { (myAlerts().singleOrNull()?.get("version") as? Number)?.toInt() == 2 })
        vm.stopButton.get()!!.onItemClick()
        // stopped: nothing rings, the alert is gone and no new one can be started from this screen
        assertTrue(settle(10_000) { !vm.ringing.get() && myAlerts().isEmpty() && vm.startButton.get()!!.style == ButtonState.DISABLED })
    }
}
