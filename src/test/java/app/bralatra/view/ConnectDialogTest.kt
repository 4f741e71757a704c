/*
 * Tests the partners screen's connect dialog against the server that the SocialScreens helpers
 * reach. start opens MainActivity, otherUser makes another user together with a code, and
 * openConnectDialog and typeAndConnect drive the dialog. Results are checked on screen, through
 * the nav destination, visible texts and the latest dialog's texts, and on the server through doc.
 * settle waits for a condition, and its boolean result is asserted wherever the outcome must
 * occur; finish closes the activity after each test.
 */
package app.bralatra.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import app.bralatra.databinding.DialogConnectBinding
import app.bralatra.lite.R
import app.bralatra.view.SocialScreens.await
import app.bralatra.view.SocialScreens.currentDestination
import app.bralatra.view.SocialScreens.db
import app.bralatra.view.SocialScreens.doc
import app.bralatra.view.SocialScreens.latestDialogTexts
import app.bralatra.view.SocialScreens.openConnectDialog
import app.bralatra.view.SocialScreens.otherUser
import app.bralatra.view.SocialScreens.typeAndConnect
import app.bralatra.view.SocialScreens.createGroup
import app.bralatra.view.SocialScreens.settle
import app.bralatra.view.SocialScreens.top
import app.bralatra.view.activity.MainActivity
import app.bralatra.viewmodel.ContactSelectorViewModel
import firebase.Authentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** Connecting to other people from the partners screen's connect dialog. */
@RunWith(RobolectricTestRunner::class)
class ConnectDialogTest {

    @After
    fun closeActivity() = SocialScreens.finish()

    @Test
    fun connectsToAnotherUserByCodeAndOpensThePartner() {
        val activity = SocialScreens.start().get()
        // Olga's user id, and the code this device types to connect to her.
        val (other, code) = otherUser("Olga")
        val dialog = openConnectDialog(activity)
        typeAndConnect(dialog, code)
        // This device's user id, used to build the membership paths.
        val me = Authentication.getDeviceUser()
        // A successful connect navigates to the partner screen; the test allows up to 15 s.
        assertTrue(settle(15_000) { currentDestination(activity) == R.id.partnerFragment })
        // One membership document for each direction, named by the two ids in opposite order.
        assertNotNull(doc("memberships/$me-$other"))
        assertNotNull(doc("memberships/$other-$me"))
        // The result is not asserted: this only waits for Olga's name before the texts are
        // printed.
        settle(2_000) { SocialScreens.texts(top(activity)?.view).contains("Olga") }
        println("Partner screen: " + SocialScreens.texts(top(activity)?.view))
        println("Dialog: " + latestDialogTexts())
        // The success message must be in the latest shown dialog.
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.msg_connectestsuccess)))
        // back on the partners list, the partner's row opens the partner screen again
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { top(activity) is MembershipsListFragment && SocialScreens.texts(top(activity)?.view).contains("Olga") })
        SocialScreens.clickText(top(activity)?.view, "Olga")
        assertTrue(settle(10_000) { currentDestination(activity) == R.id.partnerFragment })
    }

    @Test
    fun emptyOrWrongCodeShowsTheCodesMessage() {
        val activity = SocialScreens.start().get()
        val dialog = openConnectDialog(activity)
        // the code field asks for a code, the group field for the group
        val binding = DataBindingUtil.getBinding<DialogConnectBinding>(dialog.requireView())!!
        assertEquals(activity.getString(R.string.label_connect_code), binding.connectCodeEdit.hint.toString())
        assertEquals(activity.getString(R.string.label_connect_groupcode), binding.mEditText.hint.toString())
        // The dialog count before connecting, so any new message dialog shows up as a larger
        // count.
        val before = ShadowDialog.getShownDialogs().size
        // A code of blanks only, which the dialog treats as empty.
        typeAndConnect(dialog, "  ")
        // A fixed wait, since nothing new should appear.
        settle(5_000)
        // an empty code is not sent: no message, and the button is ready again
        assertEquals(before, ShadowDialog.getShownDialogs().size)
        // After the refused attempt, the button is back to ENABLED_ON.
        assertEquals(ui.ButtonState.ENABLED_ON, dialog.connectViewModel.connectButton.get()!!.style)
        typeAndConnect(dialog, "nosuchcode1")
        // An unknown code is sent, and the answer comes back as a new message dialog.
        assertTrue(settle(10_000) { ShadowDialog.getShownDialogs().size > before })
        println("Dialog: " + latestDialogTexts())
        assertTrue(latestDialogTexts().contains("Unknown connect code."))
        // The failure leaves the user on the connect dialog.
        assertEquals(R.id.connectDialog, currentDestination(activity))
    }

    @Test
    fun resetCopyAndShareMyCode() {
        val activity = SocialScreens.start().get()
        val dialog = openConnectDialog(activity)
        val vm = dialog.connectViewModel
        // Reset asks the server for a new code; the link shows once it arrives.
        vm.resetButton.get()!!.onItemClick()
        val linked = settle(10_000) { !vm.myLinkText.get().isNullOrBlank() }
        assertTrue(linked)
        val link = vm.myLinkText.get()!!
        // The link must end with the connect code stored on this device user's server document.
        val code = doc("deviceusers/" + Authentication.getDeviceUser())!!["connectcode"] as String
        assertTrue(link, link.endsWith(code))
        // Copy puts the link into the clipboard as the first clip item.
        vm.copyButton.get()!!.onItemClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        vm.shareButton.get()!!.onItemClick()
        settle(500)
        // The share intent may be recorded on the application or on the activity, so both are
        // checked.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(activity).nextStartedActivity
        // A chooser wraps the send intent in EXTRA_INTENT, which is unwrapped so its text can be
        // compared with the link.
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun createsAGroupAndAddsAContact() {
        val activity = SocialScreens.start().get()
        val (other, code) = otherUser("Gustav")
        // Connecting first makes Gustav a contact that the selector can offer.
        typeAndConnect(openConnectDialog(activity), code)
        assertTrue(settle(15_000) { currentDestination(activity) == R.id.partnerFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        val partner = createGroup(activity, "Family")
        // createGroup returns the new group's partner screen, and its PUID argument is the group's
        // profile id.
        val group = partner.arguments!!.getString("app.bralatra.PUID")!!
        assertEquals("Family", doc("profiles/$group")!!["name"])
        // add the connected contact from the contact selector
        val vm = partner.partnerViewModel
        // The add-contact button is set only once the view model has loaded the group.
        assertTrue(settle(10_000) { vm.groupAddContactButton.get() != null })
        vm.groupAddContactButton.get()!!.onItemClick()
        assertTrue(settle { top(activity) is ContactSelectorDialogFragment })
        val selector = (top(activity) as ContactSelectorDialogFragment).contactSelectorViewModel
        assertTrue(settle(10_000) { selector.items.any { it is ContactSelectorViewModel.ContactItemViewModel } })
        // single requires Gustav to be the only contact offered.
        val row = selector.items.filterIsInstance<ContactSelectorViewModel.ContactItemViewModel>().single()
        assertEquals("Gustav", row.displayName.get())
        row.selected.set(true)
        selector.saveButton.get()!!.onItemClick()
        // Saving must add Gustav's id to the members of the group's profile.
        assertTrue(settle(15_000) { (doc("profiles/$group")!!["members"] as List<*>).contains(other) })
    }
}
