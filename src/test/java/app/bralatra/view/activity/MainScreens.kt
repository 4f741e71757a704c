/*
 * Drives MainActivity as a person does. The constructor grants the start permissions, clears the
 * Firestore alarms and Room on a background thread, then launches the activity from the launcher
 * intent. The view helpers search root, which is the top dialog's window while a dialog fragment
 * is shown and the activity window otherwise. Every click is followed by settle, which moves the
 * main looper's clock and sleeps so background jobs can post their results. screen and dialog read
 * the navigation host's child fragments, and alarms reads the saved alarms straight from Room.
 */
package app.bralatra.view.activity

import android.Manifest
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import alarm.Alarm
import alarm.AlarmRepository
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.bralatra.data.room.RoomDB
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import tasks.awaitTask
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/**
 * Drives MainActivity the way a person does: started from the launcher intent, views found by
 * the tags and texts the screens show, clicks on them, the main looper and the background jobs
 * given time to finish.
 */
class MainScreens {
    val activity: MainActivity
    val controller: ActivityController<MainActivity>

    init {
        val app = RuntimeEnvironment.getApplication()
        // the permissions a person grants at the first start, without which nothing is scheduled
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Lets exact alarms be scheduled, as a user allowing them would.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // the database and the Firestore stand-in outlive one test in this JVM: start without alarms
        Thread {
            runBlocking {
                // Every document of the alarms collection is deleted one by one, and each delete
                // is awaited.
                FirebaseFirestore.getInstance().collection("alarms").get().awaitTask("test")?.forEach { it.reference.delete().awaitTask("test") }
            }
            RoomDB.instance("test").clearAllTables()
        }.apply { start(); join() }
        // what the earlier screens' listeners do about the cleared documents ends before the start
        settle()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        activity = controller.get()
        settle()
    }

    /** closes the screen, so its view models stop their timers and jobs before the next test */
    fun finish() {
        // Tests call this once per instance, in their After method.
        controller.pause().stop().destroy()
        settle()
    }

    /** runs the main looper while background jobs post their results */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        // the clock moves on too, so animations and transitions end as they do on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep gives background threads time to work. The default 20 rounds come to
        // about one second of looper time and one second of real time.
        Thread.sleep(50)
    }

    /** the screen fragment the navigation host shows */
    fun screen(): Fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments.first { it !is DialogFragment }

    /** the dialog fragment on top, if one is shown */
    fun dialog(): DialogFragment? = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /**
     * While a dialog is shown, everything is searched in the dialog's window, so views of the
     * screen beneath it cannot be found.
     */
    fun root(): View = dialog()?.dialog?.window?.decorView ?: activity.window.decorView

    /** the visible texts of the top window, in layout order */
    fun texts(v: View = root(), out: MutableList<String> = mutableListOf()): List<String> {
        // A view that is not visible hides its whole subtree from the list.
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Searches depth-first in layout order and returns the first visible view that passes test.
     * Unlike texts, it still searches inside a view that is not visible, so only the match itself
     * must be visible. The cast to T is unchecked, so test must accept only views of that type.
     */
    fun <T : View> find(v: View = root(), test: (View) -> Boolean): T? {
        @Suppress("UNCHECKED_CAST")
        if (v.visibility == View.VISIBLE && test(v)) return v as T
        if (v is ViewGroup) for (i in 0 until v.childCount) find<T>(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /** clicks the clickable view holding the text (or the view itself) */
    fun clickText(text: String) {
        // The text match ignores case, so "Tone" also finds "tone" or "TONE".
        var v: View? = find<TextView>() { it is TextView && it.text.toString().equals(text, true) }
            ?: throw AssertionError("no '$text' on screen: ${texts()}")
        // Climbs to the nearest clickable ancestor, as a tap on a label reaches its row.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    fun clickTag(tag: String, long: Boolean = false) {
        // The tag is looked up only under root, so while a dialog is open only the dialog's views
        // are found.
        val v = root().findViewWithTag<View>(tag) ?: throw AssertionError("no view tagged $tag: ${texts()}")
        // A long click is what opens the main list's context menu.
        if (long) v.performLongClick() else v.performClick()
        settle()
    }

    /** clicks the view tagged [tag] inside the row that shows [text] */
    fun clickInRow(text: String, tag: String) {
        var v: View? = find<TextView>() { it is TextView && it.text.toString().equals(text, true) }
            ?: throw AssertionError("no '$text' on screen: ${texts()}")
        // Climbs from the text to the first ancestor holding a view with the tag, which is the row
        // that shows the text. The button of that row is pressed, not the same tagged button of
        // another row.
        while (v != null && v.findViewWithTag<View>(tag) == null) v = v.parent as? View
        (v ?: throw AssertionError("no $tag near '$text'")).findViewWithTag<View>(tag).performClick()
        settle()
    }

    fun typeTitle(title: String) {
        find<EditText>() { it is EditText }!!.setText(title)
        settle(2)
    }

    /** in the alarm editor: taps the time, sets it in the time picker dialog, OK */
    fun pickTime(hour: Int, minute: Int) {
        clickTag("edittime")
        // The time picker is the dialog shown last, after the time was tapped.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** from the main list: the new alarm button, a title, save */
    fun createAlarm(title: String) {
        // The button is looked up in the activity window rather than in root.
        activity.window.decorView.findViewWithTag<View>("mainlistfab").performClick()
        settle()
        typeTitle(title)
        clickTag("editsave")
        settle()
    }

    /** the alarms in Room with one of these titles */
    fun alarms(vararg titles: String): List<Alarm> = runBlocking {
        // Reads every alarm from Room by id, drops ids that give no alarm, and keeps the alarms
        // whose title is one of [titles].
        AlarmRepository().getAllAlarmid().mapNotNull { AlarmRepository().get(it) }.filter { it.title in titles }
    }
}
