/*
 * Saves an alarm through AlarmRepository and its alarm-level settings through
 * AlarmSettingsRepository, then reads both back, changes them and deletes them. Everything runs in
 * one runBlocking body, so each step sees the writes of the step before it. The two repositories
 * are linked only by the alarm's id. The activation change is made through the alarm but checked
 * on the settings row. Deletion follows the same order as the save: the alarm first, then its
 * settings.
 */
package alarm

import alarm.settings.AlarmSettingParams
import alarm.settings.AlarmSettingParams.SettingField
import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettingsRepository
import firebase.Authentication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An alarm and its own settings kept in Room through the repositories the app uses (signed in or
 * not: other tests of the run may leave a user signed in).
 */
@RunWith(RobolectricTestRunner::class)
class AlarmRepositoryTest {

    @Test
    fun alarmWithSettingsIsSavedReadChangedAndDeleted() = runBlocking {
        val repo = AlarmRepository()
        val alarm = Alarm.createEmpty(time = 1_800_000_000_000L)
            .copy(title = "Morning", repeattype = "DAILY", repeatvalue = "1", filterday = "mo,tu,we,th,fr")
        val id = alarm.alarmid
        // The version check below expects 2 after one copyWithIncreaseVersion, so this insert must
        // leave the stored version one lower.
        repo.insertOrUpdate("test", alarm, isnew = true, calledByUser = true)
        AlarmSettingsRepository.insertOrUpdate(id, AlarmSettings(id, AlarmSettings.AlarmLevel.ALARM, aspdb = AlarmSettingParams(snoozesec = 300, vibrate = false)), true)

        val saved = repo.get(id)!!
        assertEquals("Morning", saved.title)
        assertEquals("mo,tu,we,th,fr", saved.filterday)
        // memberpuids is never set on the alarm above, yet it comes back as the device user, so
        // the insert must fill it in, whichever user is signed in.
        assertEquals(listOf(Authentication.deviceUser), saved.memberpuids)
        val merged = AlarmSettingsRepository.collectSettings(id, null, null, SettingField.SNOOZESEC, SettingField.VIBRATE)
        assertEquals(300, merged.values.asp.snoozesec)
        assertEquals(false, merged.values.asp.vibrate)

        // The copy is taken from the stored object, so the version bumped is the stored one; isnew
        // = false makes this an update of the existing row.
        repo.insertOrUpdate("test", saved.copyWithIncreaseVersion().also { it.title = "Later" }, isnew = false, calledByUser = true)
        // Called on the older object that still has the old title, yet the title read below is
        // still "Later", so saving the activation leaves the title untouched.
        saved.changeAndSaveActivation(Alarm.Activation.OFF_MANUAL)
        val changed = repo.get(id)!!
        assertEquals(2, changed.version)
        assertEquals("Later", changed.title)
        assertEquals(Alarm.Activation.OFF_MANUAL, changed.localactivation)
        val changedSettings = AlarmSettingsRepository.getOfAlarm(id)!!
        // The activation is kept on the settings row as the enum's idx, and snoozesec from the
        // first save survives the change.
        assertEquals(Alarm.Activation.OFF_MANUAL.idx, changedSettings.active)
        assertEquals(300, changedSettings.asp.snoozesec)

        assertTrue(repo.delete("test", id, remote = true, iAmOwner = true))
        AlarmSettingsRepository.deleteOfAlarm(id, net = true)
        assertNull(repo.get(id))
        assertNull(AlarmSettingsRepository.getOfAlarm(id))
    }
}
