/*
 * Runs e-mail backup end to end through EmailBackupViewModel. The backend mails a PIN, the test
 * takes it from CallableBackend.sentMails and enters it, and PreferenceHelper.getConnectedEmail
 * shows whether the backup took. The first test then wipes local data and prefs to act as a fresh
 * install, checks that the restore link is refused in this edition, and runs the restore calls
 * directly to get the old device user and its alarm back. The second test covers a wrong PIN,
 * confirmation through the mail's token, and stopping the backup; closeApp runs after each test.
 */
package app.bralatra.backup

import alarm.Alarm
import alarm.AlarmRepository
import alarmscheduler.coroutines.AlarmScheduler
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.closeApp
import app.bralatra.infrastructure.settle
import app.bralatra.infrastructure.runInBackground
import app.bralatra.infrastructure.startAppSignedIn
import app.bralatra.infrastructure.waitFor
import app.bralatra.lite.R
import app.bralatra.view.activity.MainActivity
import app.bralatra.view.backup.EmailBackupFragment
import app.sync.firestore.AlarmCollectionFS
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.CallableBackend
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * E-mail backup and restore through the backup screen's view model, against the stand-in backend
 * (which mails the PIN: CallableBackend.sentMails()).
 */
@RunWith(RobolectricTestRunner::class)
class EmailBackupTest {

    @After
    fun close() = closeApp()

    /**
     * Takes the last mail to that address, so after a second authenticate call for the same e-mail
     * it returns the newer PIN and token.
     */
    private fun pinMailedTo(email: String) = CallableBackend.sentMails().last { it.email == email }

    @Test
    fun backupThenRestoreOnAFreshAppBringsTheAlarmsBackBehindTheFullVersionCheck() {
        val deviceA = startAppSignedIn()
        val alarm = Alarm.createEmpty(System.currentTimeMillis() + 3_600_000L).copy(title = "Backed up")
        runInBackground("save") {
            // The alarm is saved the way the editor saves it; the wait below passes only once it
            // exists in the alarms collection, so the backup that follows has it.
            AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, false, null, null, true)
        }
        waitFor("alarm in Firestore") {
            FirebaseFirestore.getInstance().collection("alarms").document(alarm.alarmid).get().result.exists()
        }

        // Backup screen: e-mail, then the PIN from the mail.
        val email = "backup-$deviceA@example.com".lowercase()
        val backup = EmailBackupViewModel(null, true)
        backup.backupEmail.set(email)
        // saveEmail triggers the PIN mail that pinMailedTo reads on the next line, so it has to
        // complete before that read.
        runInBackground("authEmail for backup") { backup.saveEmail() }
        backup.pin.set(pinMailedTo(email).pin)
        runInBackground("backup") { backup.verifyPin() }
        assertEquals(email, PreferenceHelper.getConnectedEmail())

        // A fresh app on another phone: no local data, a new device user.
        FirebaseAuth.getInstance().signOut()
        // The subscription is waited out before the tables are cleared, so the null read of the
        // alarm below reflects the cleared database.
        waitFor("subscription cleared") { AlarmCollectionFS.subscriptionName == null }
        runInBackground("clear local database") { RoomDB.instance("test").clearAllTables() }
        PreferenceHelper.EncryptedPrefs.encryptedPreferences.value.edit().clear().commit()
        runInBackground("sign-in of the fresh app") { Authentication.checkAuthenticationForced("fresh") }
        val deviceB = Authentication.getDeviceUser()
        assertNotEquals(deviceA, deviceB)
        assertNull(runBlocking { AlarmRepository().get(alarm.alarmid) })

        // The restore mail: a PIN and a link. In this lite edition the restore screen that the
        // link opens refuses (restoring needs the full version): it lists no device.
        runInBackground("authEmail for restore") { EmailAuthenticator.authenticateEmail(email, false) }
        val mail = pinMailedTo(email)
        val app = RuntimeEnvironment.getApplication()
        // The deep link carries the mail's token in its path and is pinned to this package, so
        // MainActivity built below is the activity that receives it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://bralatra.app/emailbackup/restore/" + mail.token)).setPackage(app.packageName)
        val linked = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val nav = linked.get().supportFragmentManager.findFragmentById(R.id.activity_main_nav_host_fragment)!!.childFragmentManager
        // The refusal shows only as a logged throwable with this message under the app's tag;
        // settle(4000) then gives the screen time to finish before its device list is read.
        waitFor("the refusal") { ShadowLog.getLogsForTag(WTApplication.TAG).any { it.throwable?.message == "FULL CHECK FAILED" } }
        settle(4000)
        // Exactly one EmailBackupFragment must be in the nav host, because single throws if the
        // link opened none or several; its devices stay null after the refusal.
        assertNull(nav.fragments.filterIsInstance<EmailBackupFragment>().single().emailBackupViewModel.devices.get())
        linked.pause().stop().destroy()

        // Behind that check, the restore itself as the restore screen runs it: list, choose the device.
        var listed = emptyList<String>()
        // Called with the mail's PIN, this returns the devices backed up under the e-mail; only
        // their duids are kept, and deviceA must be among them.
        runInBackground("restore list") { listed = EmailAuthenticator.restoreWithPinOrToken(email, mail.pin, null)!!.devices.map { it.duid } }
        assertTrue(listed.contains(deviceA))
        // Launched rather than awaited: its completion is waited for only after the restart offer
        // has been clicked below.
        val restoring = GlobalScope.launch(Dispatchers.Default) {
            if (EmailAuthenticator.changePasswordOfDevice(email, mail.pin, null, deviceA)?.success == true) Authentication.changeUserAndRestartApp(deviceA)
        }

        // Passes only when the signed-in uid is deviceA again and the restored alarm is back in
        // Room with its title.
        waitFor("signed in as the restored device with its alarm back") {
            FirebaseAuth.getInstance().currentUser?.uid == deviceA &&
                runBlocking { AlarmRepository().get(alarm.alarmid)?.title } == "Backed up"
        }
        assertTrue(Authentication.getDeviceUser() == deviceA)
        // The app then offers to restart as the restored device.
        clickPositive("restart offer", R.string.common_restart)
        waitFor("restore finished") { restoring.isCompleted }
    }

    /**
     * Polls until the latest dialog is an AlertDialog whose positive button shows the expected
     * string, then clicks it; matching on the text keeps an earlier dialog from being clicked by
     * mistake.
     */
    private fun clickPositive(what: String, buttonText: Int) {
        val text = RuntimeEnvironment.getApplication().getString(buttonText)
        waitFor(what) {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == text
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun wrongPinIsRefusedMailLinkTokenConfirmsAndOwnBackupStopsWithoutPin() {
        val device = startAppSignedIn()
        val email = "pin-$device@example.com".lowercase()
        val backup = EmailBackupViewModel(null, true)
        backup.backupEmail.set(email)
        runInBackground("authEmail") { backup.saveEmail() }
        val mail = pinMailedTo(email)

        // A wrong PIN: the server's answer is shown and nothing is backed up.
        backup.pin.set(if (mail.pin == "000000") "111111" else "000000")
        runInBackground("backup with a wrong PIN") { backup.verifyPin() }
        waitFor("the refusal on screen") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.contains("Wrong PIN") == true
        }
        // After the refusal, the connected e-mail must not be this address.
        assertNotEquals(email, PreferenceHelper.getConnectedEmail())

        // The link in the mail opens the screen with its token (and a placeholder PIN): accepted.
        EmailBackupViewModel(mail.token, true)
        waitFor("backup confirmed by the link") { PreferenceHelper.getConnectedEmail() == email }

        // Stop backup on this device: no PIN asked, the server drops the e-mail from the device.
        val stop = EmailBackupViewModel(null, true)
        // Run off the test thread because stopping shows a confirmation dialog, which
        // clickPositive answers from the test thread.
        GlobalScope.launch(Dispatchers.Default) { EmailBackupViewModel.clearBackupEmail(stop) }
        clickPositive("stop backup confirmation", R.string.backup_stopbackup_button)
        waitFor("e-mail removed on the server") {
            FirebaseFirestore.getInstance().collection("deviceusers").document(device).get().result.get("connectedemail") == null
        }
        // The form is cleared to an empty string, not null, and only after the server has dropped
        // the e-mail.
        waitFor("form cleared") { stop.backupEmail.get() == "" }
    }
}

