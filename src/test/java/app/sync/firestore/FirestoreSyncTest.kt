/*
 * Checks alarm sync in both directions, with the app started signed in through startAppSignedIn
 * and closed after every test by closeApp. A local save goes through AlarmScheduler.reset inside
 * runInBackground, and the test reads the matching alarms or alarmsettings document back from
 * FirebaseFirestore. An update made on the server must then show up in Room, read through
 * AlarmRepository. Each waitFor gets a label and a condition, and the condition re-reads its data
 * on every call. The last test starts signed out and checks that the subscriptions of
 * AlarmCollectionFS and MembershipCollectionFS follow sign-in and sign-out.
 */
package app.sync.firestore

import alarm.Alarm
import alarm.AlarmRepository
import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.infrastructure.closeApp
import app.bralatra.infrastructure.runInBackground
import app.bralatra.infrastructure.settle
import app.bralatra.infrastructure.startAppSignedIn
import app.bralatra.infrastructure.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import firebase.Authentication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Two-way sync as the app runs it: the app starts, signs in by itself (Authentication) and its
 * auth listener starts the Firestore subscriptions (AppServiceController).
 */
@RunWith(RobolectricTestRunner::class)
class FirestoreSyncTest {

    @After
    fun close() = closeApp()

    /**
     * Fetches the document anew on every call, so a condition built on it sees the latest state
     * rather than a snapshot taken earlier.
     */
    private fun alarmDoc(id: String) =
        FirebaseFirestore.getInstance().collection("alarms").document(id).get().result

    @Test
    fun alarmSavedLocallyReachesFirestoreAndAFirestoreChangeReachesRoom() {
        startAppSignedIn()

        // Saved as the edit screen saves a new alarm.
        val alarm = Alarm.createEmpty(System.currentTimeMillis() + 3_600_000L).copy(title = "Sync out")
        runInBackground("local save") {
            AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, false, null, null, true)
        }
        waitFor("alarm document in Firestore") { alarmDoc(alarm.alarmid).exists() }
        assertEquals("Sync out", alarmDoc(alarm.alarmid).get("title"))

        // Changed on the server (another member's device): arrives in Room through the listener.
        FirebaseFirestore.getInstance().collection("alarms").document(alarm.alarmid)
            .update(mapOf("title" to "Changed remotely", "version" to 2))
        waitFor("remote change in Room") {
            // The safe call yields null while the row is missing, so the condition stays false
            // until the row holds the new title.
            runBlocking { AlarmRepository().get(alarm.alarmid)?.title } == "Changed remotely"
        }
    }

    @Test
    fun alarmSettingsReachFirestoreUnderTheirFieldNames() {
        startAppSignedIn()
        // The alarm is due an hour from now (3_600_000 ms). Its alarmid keys both the local save
        // and the settings document through firestoreDocKey.
        val alarm = Alarm.createEmpty(System.currentTimeMillis() + 3_600_000L).copy(title = "Quiet")
        runInBackground("alarm and its settings saved") {
            AlarmScheduler.reset("editSave", System.currentTimeMillis(), alarm, alarm.alarmid, true, false, null, null, true)
            AlarmSettingsRepository.insertOrUpdate(alarm.alarmid, AlarmSettings(alarm.alarmid, AlarmSettings.AlarmLevel.ALARM, aspdb = AlarmSettingParams(vibrate = false)), true)
        }
        val doc = FirebaseFirestore.getInstance().collection("alarmsettings").document(AlarmSettings.firestoreDocKey(alarm.alarmid)).get().result
        // The aspdb field arrives as a nested map. If the field is absent, the cast throws before
        // the assertion runs.
        assertEquals(false, (doc.get("aspdb") as Map<*, *>)["vibrate"])
    }

    /** Without the screen: the sign-in alone starts the subscriptions, the sign-out clears them. */
    @Test
    fun signingInStartsTheSubscriptionsAndSigningOutClearsThem() {
        // Starting signed out, with both subscriptions cleared, keeps state left by earlier tests
        // from satisfying the first wait.
        FirebaseAuth.getInstance().signOut()
        settle()
        runBlocking {
            AlarmCollectionFS.clearSubscription(true)
            MembershipCollectionFS.clearSubscription(true)
        }
        runInBackground("sign-in") { Authentication.checkAuthenticationForced("test") }
        val duid = Authentication.getDeviceUser()
        waitFor("subscriptions of the signed-in device") {
            // Both subscriptions are expected to be keyed by the device user that the sign-in
            // produced.
            AlarmCollectionFS.subscriptionName == duid && MembershipCollectionFS.collectionKey == duid
        }
        FirebaseAuth.getInstance().signOut()
        waitFor("subscriptions cleared") {
            AlarmCollectionFS.listenerRegistration == null && MembershipCollectionFS.listenerRegistration == null
        }
    }
}

