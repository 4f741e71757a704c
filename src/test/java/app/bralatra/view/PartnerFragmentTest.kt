/*
 * Tests a partner's screen, and the alarm editor reached from it, against the server through the
 * SocialScreens helpers. One test renames a group in its details dialog and waits for the new name
 * on the server and in the partner view model. The other joins another user's alarm by its code,
 * leaves it from the editor, and then checks the editor of an alarm the user saved. Because the
 * methods run in name order, leavesAnAlarmIAmAMemberOf runs first.
 */
package app.bralatra.view

import androidx.appcompat.widget.AppCompatEditText
import android.view.View
import android.view.ViewGroup
import app.bralatra.lite.R
import app.bralatra.view.SocialScreens.await
import app.bralatra.view.SocialScreens.createGroup
import app.bralatra.view.SocialScreens.currentDestination
import app.bralatra.view.SocialScreens.db
import app.bralatra.view.SocialScreens.doc
import app.bralatra.view.SocialScreens.latestDialogTexts
import app.bralatra.view.SocialScreens.openConnectDialog
import app.bralatra.view.SocialScreens.otherUser
import app.bralatra.view.SocialScreens.settle
import app.bralatra.view.SocialScreens.texts
import app.bralatra.view.SocialScreens.top
import app.bralatra.view.SocialScreens.typeAndConnect
import app.bralatra.view.settings.GroupDetailsDialogFragment
import firebase.Authentication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A partner's screen: a group's details, and leaving an alarm someone shared with me. */
// leaving runs before the group is made, so the alarm's owner is my only partner then
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class PartnerFragmentTest {

    @After
    fun closeActivity() = SocialScreens.finish()

    /**
     * Collects visible AppCompatEditText views depth-first. Only each view's own visibility is
     * checked, and a null view gives an empty list.
     */
    private fun editTexts(v: View?): List<AppCompatEditText> {
        val out = mutableListOf<AppCompatEditText>()
        fun walk(x: View) {
            if (x is AppCompatEditText && x.visibility == View.VISIBLE) out += x
            if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
        }
        if (v != null) walk(v)
        return out
    }

    @Test
    fun seesAndRenamesAGroupInItsDetails() {
        val activity = SocialScreens.start().get()
        val partner = createGroup(activity, "Team")
        val group = partner.arguments!!.getString("app.bralatra.PUID")!!
        val vm = partner.partnerViewModel
        // Waits until the view model has loaded the group's name.
        assertTrue(settle(10_000) { vm.nameState.get() == "Team" })
        vm.openGroupDetails()
        assertTrue(settle { top(activity) is GroupDetailsDialogFragment })
        val details = top(activity) as GroupDetailsDialogFragment
        val window = details.dialog!!.window!!.decorView
        assertTrue(settle(5_000) { editTexts(window).isNotEmpty() })
        println("Group details: " + texts(window))
        // The field that holds the current name.
        val name = editTexts(window).first { it.text.toString() == "Team" }
        name.setText("Team B")
        // Gives the edit time to reach the view model before the dialog closes.
        settle(200)
        details.dismiss()
        // The new name must reach the server after the dialog is dismissed, and then come back
        // into the view model.
        assertTrue(settle(10_000) { doc("profiles/$group")?.get("name") == "Team B" })
        assertTrue(settle(10_000) { vm.nameState.get() == "Team B" })
    }

    @Test
    fun leavesAnAlarmIAmAMemberOf() {
        val activity = SocialScreens.start().get()
        // True only when the tagged view and every one of its ancestors are VISIBLE; false when no
        // view has the tag.
        fun shown(tag: String) = (top(activity) as EditAlarmFragment).requireView().findViewWithTag<View>(tag)
            ?.let { v -> generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE } } == true
        val me = Authentication.getDeviceUser()
        // Otto owns the alarm; his connect code is not needed.
        val (other, _) = otherUser("Otto")
        val alarmid = "a" + UUID.randomUUID().toString().replace("-", "").take(19)
        // "al" plus the last eight characters of the alarm id. The code is listed in connectcodes,
        // so typing it joins this alarm.
        val code = "al" + alarmid.takeLast(8)
        // Written straight to the server, with Otto as owner, modifier and only member.
        await(db().collection("alarms").document(alarmid).set(mapOf(
            "alarmid" to alarmid, "ownerduid" to other, "version" to 1, "title" to "Team standup",
            "time" to System.currentTimeMillis() + 86_400_000L, "repeattype" to "ONCE", "typeidx" to 1,
            "memberpuids" to listOf(other), "mpsize" to 1, "connectcodes" to listOf(code), "modifier" to other)))
        // joining by the alarm's code opens the alarm
        val dialog = openConnectDialog(activity)
        typeAndConnect(dialog, code)
        // If the join fails within 30 s, the message gives the top screen, the button style, the
        // dialog texts and the backend threads.
        assertTrue("still on " + top(activity) + ", connect button " + dialog.connectViewModel.connectButton.get()?.style + ", dialog " + latestDialogTexts() + "\n" + SocialScreens.threadsIn("CallableBackend"),
            settle(30_000) { currentDestination(activity) == R.id.editAlarmFragment })
        // Joining must have added this device's user to the members.
        assertTrue((doc("alarms/$alarmid")!!["memberpuids"] as List<*>).contains(me))
        // This user's partners list from the profile index, or null when the document or field is
        // missing.
        fun partners() = doc("profileindex/$me")?.get("partners") as? List<*>
        assertTrue(settle(10_000) { partners()?.contains(other) == true })
        val edit = top(activity) as EditAlarmFragment
        assertTrue(settle(10_000) { edit.editAlarmViewModel.alarm.value?.title == "Team standup" })
        // the editor's sidebar offers to leave another member's alarm
        assertTrue(settle(10_000) { shown("settingsbuttoneditleave") })
        // Presses Leave in the editor.
        edit.requireView().findViewWithTag<View>("settingsbuttoneditleave").performClick()
        assertTrue(settle(15_000) { currentDestination(activity) != R.id.editAlarmFragment })
        // Leaving must have removed this device's user from the members.
        assertFalse((doc("alarms/$alarmid")!!["memberpuids"] as List<*>).contains(me))
        assertTrue(settle(5_000) { latestDialogTexts().contains(activity.getString(R.string.msg_leavealarmsuccess)) })
        // its owner was my only partner, so my profile index lists none now
        assertTrue(settle(10_000) { partners()?.isEmpty() == true })
        // my own saved alarm: the date row starts with the from-date button, and no Leave is offered
        SocialScreens.navHost(activity).navController.popBackStack(R.id.mainListFragment, false)
        // The main list's button opens a new alarm in the editor.
        activity.window.decorView.findViewWithTag<View>("mainlistfab").performClick()
        assertTrue(settle { top(activity) is EditAlarmFragment })
        // The first visible edit text is taken as the title field.
        editTexts((top(activity) as EditAlarmFragment).requireView()).first().setText("Mine")
        (top(activity) as EditAlarmFragment).requireView().findViewWithTag<View>("editsave").performClick()
        // The saved alarm must show in the list before its row is clicked.
        assertTrue(settle { "Mine" in texts(activity.window.decorView) })
        SocialScreens.clickText(activity.window.decorView, "Mine")
        // Waits until the view model has a leave action set, then waits 500 ms more before the
        // checks below.
        assertTrue(settle { (top(activity) as? EditAlarmFragment)?.editAlarmViewModel?.leaveAction?.get() != null })
        settle(500)
        // For an alarm the user saved, the from-date button is shown and Leave is not.
        assertTrue(shown("settingsbuttonsttDatefilterFrom"))
        assertFalse(shown("settingsbuttoneditleave"))
    }
}
