/*
 * Walks the main screen through creating an alarm two hours ahead, then plays the alarm manager's
 * part by hand. The test finds the preview among the alarms scheduled on the shadow AlarmManager
 * and sends its PendingIntent. It then takes the service Intent that the application recorded and
 * runs PreviewService on it through Robolectric. Each test gets a fresh MainScreens in start,
 * which finish closes afterwards.
 */
package app.bralatra.view.activity

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import java.util.Calendar
import org.robolectric.shadows.ShadowDialog
import android.app.NotificationManager
import app.bralatra.infrastructure.services.foreground.PreviewService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A saved alarm's preview, fired by the alarm manager, starts PreviewService, which posts it. */
@RunWith(RobolectricTestRunner::class)
class PreviewServiceTest {
    private lateinit var s: MainScreens

    @Before
    fun start() {
        s = MainScreens()
    }

    @After
    fun finish() = s.finish()

    @Test
    fun firedPreviewStartsServiceAndPostsPreviewNotification() {
        // the alarm is set two hours ahead on the editor's time picker, so its preview is still to come
        s.activity.window.decorView.findViewWithTag<View>("mainlistfab").performClick()
        s.settle()
        s.clickTag("edittime")
        // Only the hour and minute reach the picker. At 22:10, for example, this gives 00:10 the
        // next day, so the picker gets hour 0 and minute 30.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        // The cast fails if the latest dialog is not the picker that the edittime click opened.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        s.settle()
        s.typeTitle("Early meeting")
        s.clickTag("editsave")
        val alarm = s.alarms("Early meeting").single()
        val am = shadowOf(s.activity.getSystemService(AlarmManager::class.java))
        // the preview goes off before the alarm itself (SCHALARMTYPE 1 is the preview)
        val preview = am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.getIntExtra("app.bralatra.SCHALARMTYPE", -1) == 1 }
        assertEquals(alarm.alarmid, shadowOf(preview.operation).savedIntent.getStringExtra("app.bralatra.ALARMID"))

        preview.operation!!.send()
        s.settle()
        val started = shadowOf(s.activity.application).nextStartedService
        assertEquals(PreviewService::class.java.name, started.component!!.className)
        // Robolectric only records the started Intent, so the service is built from that Intent
        // and its onStartCommand is run here.
        Robolectric.buildService(PreviewService::class.java, started).create().startCommand(0, 1)
        s.settle(40)

        assertEquals(at.get(Calendar.HOUR_OF_DAY) to 30, alarm.hourAndMinute())
        val posted = shadowOf(s.activity.getSystemService(NotificationManager::class.java)).getNotification(alarm.alarmid, -400)
        assertNotNull(posted)
        println("Preview: " + posted.extras.getCharSequence("android.title") + " / " + posted.extras.getCharSequence("android.text"))
    }
}
