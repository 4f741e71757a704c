/*
 * Writes four settings through PreferenceHelper (an email, a map of texts, a set of device ids and
 * a queue of syncing messages), reads each back, then reaches past the encrypted wrapper to the
 * plain SharedPreferences underneath and checks that neither the email nor its key name appears
 * there. The syncing queue is emptied first, so the list check sees only the two messages added
 * here, and every key written is removed at the end.
 */
package app.bralatra.engine

import android.content.SharedPreferences
import app.messaging.MessageStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's settings go through PreferenceHelper into the encrypted "stuff" file: what is written
 * is read back, the joined formats split again as written, and nothing is stored as plain text.
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceHelperTest {

    @Test
    fun valuesWrittenAreReadBackAndStoredEncrypted() {
        PreferenceHelper.EncryptedPrefs.remove("syncingMessages")
        PreferenceHelper.EncryptedPrefs.useCommit = true
        PreferenceHelper.setConnectedEmail("owner@example.org")
        PreferenceHelper.setNotificationTexts(mapOf("alarm" to "Wake up", "rescue" to "Help"))
        PreferenceHelper.setDeviceSyncedIds(setOf("d1", "d2"))
        val first = MessageStore.AlarmMessage("m1", "a1", "upd", "1", "0")
        val second = MessageStore.AlarmMessage("m2", "a2", "del", "2", "0")
        PreferenceHelper.addSyncingMessage(first, null)
        PreferenceHelper.addSyncingMessage(second, null)
        // The removal gets a copy of the first message with a different action, and the assertions
        // below expect the first message gone and the second kept, so removal must not compare the
        // action field.
        PreferenceHelper.removeSyncingMessage(alarm = first.copy(action = "other"))

        assertEquals("owner@example.org", PreferenceHelper.getConnectedEmail())
        assertEquals(mapOf("alarm" to "Wake up", "rescue" to "Help"), PreferenceHelper.getNotificationTexts())
        assertEquals(setOf("d1", "d2"), PreferenceHelper.getDeviceSyncedIds())
        assertEquals(listOf(second), PreferenceHelper.getSyncingMessage().alarms)
        // the device user is made once and then kept
        assertEquals(PreferenceHelper.deviceUser, PreferenceHelper.deviceUser)

        // what the encrypted file underneath holds
        val prefs = PreferenceHelper.EncryptedPrefs.encryptedPreferences.value
        // Reads the private field mSharedPreferences by reflection, so the test depends on that
        // field name existing in the encrypted wrapper's class.
        val plain = prefs.javaClass.getDeclaredField("mSharedPreferences").apply { isAccessible = true }.get(prefs) as SharedPreferences
        val raw = plain.all.toString()
        println("stuff: " + raw.take(200))
        assertTrue(plain.all.size >= 5)
        assertFalse(raw.contains("owner@example.org") || raw.contains("connectedEmail"))
        PreferenceHelper.EncryptedPrefs.remove("connectedEmail", "sNTANS", "dSMC", "syncingMessages")
    }
}
