/*
 * Opens the editor of a freshly created alarm named "Settings" and drives its tone, snooze and
 * ringing screen dialogs. It then reads the alarm's settings back from AlarmSettingsRepository to
 * check what was saved. A content provider registered under the "media" authority answers tone
 * queries with a single internal tone, so the tone dialog has something to list, preview and
 * select. Rows are found by the text they show and their buttons by tags, through a MainScreens
 * helper created anew in start and closed in finish.
 */
package app.bralatra.view.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.Intent
import android.content.pm.PackageInfo
import android.nfc.NfcAdapter
import alarm.settings.ScreenSettings
import app.bralatra.view.settings.NfcConfigDialogFragment
import app.bralatra.view.settings.ScreenSettingsDialogFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.NumberPicker
import app.bralatra.engine.PreferenceHelper
import app.bralatra.lite.R
import app.bralatra.view.settings.SpotifySettingsDialogFragment
import com.spotify.webapi.LocalSpotifyWebApi
import alarm.settings.AlarmSettingsRepository
import app.bralatra.view.EditAlarmFragment
import app.bralatra.view.settings.NumberPickerDialogFragment
import app.bralatra.view.settings.SnoozeSettingsDialogFragment
import app.bralatra.view.settings.ToneSettingsDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import app.ui.settings.AlarmSettingsPersonalViewModel

/** The alarm settings dialogs the editor opens, and what they save for the alarm. */
@RunWith(RobolectricTestRunner::class)
class AlarmSettingsDialogsTest {
    /**
     * Created in start, so each test gets a cleared database and a newly launched activity.
     */
    private lateinit var s: MainScreens

    /** the device's media store with one alarm tone */
    class DeviceTones : ContentProvider() {
        override fun onCreate() = true
        /**
         * For URIs containing "internal" it returns one row. In that row "_id" gets 7, a column
         * given as a quoted literal gets that literal without its quotes, and every other column
         * gets "Morning Bells". Other URIs get an empty cursor with the same columns, so only the
         * internal store has a tone.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            if (uri.toString().contains("internal")) {
                cursor.addRow(projection!!.map {
                    when {
                        it == "_id" -> 7L
                        it.startsWith("\"") -> it.trim('"')
                        else -> "Morning Bells"
                    }
                }.toTypedArray())
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun start() {
        Robolectric.setupContentProvider(DeviceTones::class.java, "media")
        s = MainScreens()
        s.createAlarm("Settings")
        s.clickTag("openitem")
    }

    @After
    fun finish() = s.finish()

    private fun savedSettings() = runBlocking {
        // The alarm is looked up by its title, and single fails unless exactly one alarm has it.
        AlarmSettingsRepository.collectSettings(s.alarms("Settings").single()).values.asp
    }

    /** whether the row showing [text] shows its browse button */
    private fun browseShownIn(text: String): Boolean {
        var v: View? = s.find<TextView>() { it is TextView && it.text.toString().equals(text, true) }
        // Climbs from the text to the first ancestor that holds a browse button, which is the row
        // of this text. isShown then also requires every ancestor of the button to be visible.
        while (v != null && v.findViewWithTag<View>("settingsbuttontonebrowse") == null) v = v.parent as? View
        return v!!.findViewWithTag<View>("settingsbuttontonebrowse").isShown
    }

    @Test
    fun toneDialogListsDeviceTonePlaysAndSavesIt() {
        s.clickText("Tone")
        assertTrue(s.dialog() is ToneSettingsDialogFragment)
        println("Tones: " + s.texts())
        // only a file is browsed for; a device tone is picked as it is
        assertTrue(browseShownIn(s.activity.getString(R.string.settings_titleopenfile)))
        assertFalse(browseShownIn("Morning Bells"))
        // its preview plays through the dialog's media player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.activity, Uri.parse("content://media/internal/audio/media/7")), ShadowMediaPlayer.MediaInfo(30000, 0))
        s.clickInRow("Morning Bells", "settingsbuttontoneplay")
        // The preview's player is reached through the view model instance that
        // AlarmSettingsPersonalViewModel keeps a reference to.
        assertTrue(AlarmSettingsPersonalViewModel.instanceRef!!.get()!!.mP!!.isPlaying)
        s.clickInRow("Morning Bells", "settingsbuttontoneselect")

        assertTrue(s.screen() is EditAlarmFragment)
        // After selection the editor shows the tone's name in lower case.
        assertTrue(s.texts().toString(), s.texts().contains("morning bells"))
        println("Saved ringtone: " + savedSettings().ringtone)
        assertTrue(savedSettings().ringtone!!.contains("content://media/internal/audio/media/7"))
    }

    @Test
    fun spotifySearchFromCatalogueSavesTrack() {
        // the Spotify app is installed and was logged in; its Web API answers from the catalogue
        shadowOf(s.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.spotify.music" })
        PreferenceHelper.setSpotifyAccessToken("standin-token")
        LocalSpotifyWebApi.start()
        s.clickText("Tone")
        println("Tones: " + s.texts())
        assertTrue(browseShownIn(s.activity.getString(R.string.settings_spotifytitle)))
        s.clickInRow(s.activity.getString(R.string.settings_spotifytitle), "settingsbuttontonebrowse")
        assertTrue(s.dialog() is SpotifySettingsDialogFragment)
        s.find<EditText>() { it is EditText }!!.setText("morning")
        // Sixty rounds, about three seconds, for the search results to come back from the local
        // API.
        s.settle(60)
        println("Found: " + s.texts())
        s.clickInRow("Morning Lanterns - The Quiet Orchard", "settingsbuttontoneselect")

        assertTrue(s.screen() is EditAlarmFragment)
        println("Saved ringtone: " + savedSettings().ringtone)
        assertTrue(savedSettings().ringtone!!.contains("spotify:track:standin000000000000001"))
        LocalSpotifyWebApi.stop()
    }

    @Test
    fun screenDialogTakesNfcTagAndSavesNfcScreen() {
        s.clickText("Ringing screen")
        assertTrue(s.dialog() is ScreenSettingsDialogFragment)
        println("Screens: " + s.texts())
        s.clickInRow(s.activity.getString(R.string.settings_screen_item_nfc), "settingsbuttonscreenconfig")
        assertTrue(s.dialog() is NfcConfigDialogFragment)
        // a tag held to the phone reaches the activity as a new intent
        s.controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0x2A, 0x1F)))
        s.settle()
        println("Nfc: " + s.texts())
        assertTrue(s.texts().contains("042A1F"))
        // The config dialog is closed first, so the screen dialog with its NFC row is on top again
        // to be selected.
        s.dialog()!!.dismiss()
        s.settle()
        s.clickInRow(s.activity.getString(R.string.settings_screen_item_nfc), "settingsbuttonscreenselect")
        s.settle()

        println("Saved screen: " + savedSettings().screen)
        // The screen setting is stored as a string and parsed back here to check both the kind and
        // the tag value.
        val screen = ScreenSettings.fromDbString(savedSettings().screen)
        assertEquals(ScreenSettings.ScreenKind.NFC, screen.kind)
        assertEquals("042A1F", screen.nfcValue)
    }

    @Test
    fun snoozeIntervalFromNumberPickerIsSaved() {
        s.clickText("Snooze")
        assertTrue(s.dialog() is SnoozeSettingsDialogFragment)
        println("Snooze: " + s.texts())
        s.clickTag("settingsbuttonsttSnoozeInterval")
        assertTrue(s.dialog() is NumberPickerDialogFragment)
        val picker = s.find<NumberPicker>() { it is NumberPicker }!!
        // The picker starts at 9 for the new alarm's snooze interval.
        assertEquals(9, picker.value)
        picker.value = 5
        // Setting value alone notifies no one, so the listener is called by hand with the old 9
        // and the new 5, as a change made by scrolling would do.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 9, 5)
        // The first dismiss closes the picker and leaves the snooze dialog showing "5". The second
        // dismiss closes the snooze dialog, and settle(40) gives the save time to finish.
        s.dialog()!!.dismiss()
        s.settle()
        assertTrue(s.texts().toString(), s.texts().contains("5"))
        s.dialog()!!.dismiss()
        s.settle(40)

        // The picker's 5 is expected to be saved as 300 seconds, five times sixty.
        assertEquals(300L, savedSettings().snoozesec?.toLong())
    }
}
