/*
 * Lets a test thread wait on work running elsewhere while it keeps pumping Robolectric's main
 * looper, because the app's jobs hop to the main thread and would stall otherwise. waitFor and the
 * settle overloads poll a condition or a span of time. drive and runInBackground start a block on
 * Dispatchers.Default and wait through those helpers. startAppSignedIn and closeApp bracket a
 * test: the first keeps its ActivityController in started, and the second tears that screen down,
 * signs out and clears the user's alarms through clearAlarmsOf.
 */
package app.bralatra.infrastructure

import android.os.Looper
import app.bralatra.view.activity.MainActivity
import alarm.AlarmRepository
import app.sync.firestore.AlarmCollectionFS
import app.sync.firestore.MembershipCollectionFS
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.auth.FirebaseAuth
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * For tests of work the app does in the background (coroutines, Firebase stand-in listeners):
 * waits, running the main looper meanwhile, so that the app's hops to the main thread go on.
 */
fun waitFor(what: String, seconds: Int = 30, condition: () -> Boolean) {
    // Multiplying by 1000L makes the product a Long, so a large seconds value cannot overflow Int.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(50)
    }
}

/**
 * Lets the app's background jobs run out for [millis] ms (main looper running). Robolectric's
 * resources are not thread-safe: a job of an earlier step still reading strings while an activity
 * is created can break that creation.
 */
fun settle(millis: Long = 1500) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/**
 * Runs the main looper in 10 ms steps of its clock (animations and timers move on) until [done],
 * failing after [timeoutMs].
 */
fun settle(timeoutMs: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // idleFor moves the looper's own clock forward 10 ms, so delayed messages come due; idle()
        // alone only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
    // One last idle runs whatever the final step posted after done turned true.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs a suspend block off the main thread while the main looper keeps running; returns its result. */
fun <T> drive(block: suspend () -> T): T {
    val job = GlobalScope.async(Dispatchers.Default) { block() }
    settle { job.isCompleted }
    // The job has already completed, so await returns at once, giving its value or rethrowing its
    // exception.
    return runBlocking { job.await() }
}

/** Runs [block] off the main thread, as the app's jobs run, and waits for its end. */
fun runInBackground(what: String, block: suspend () -> Unit) {
    // Unlike drive's await, this does not rethrow an exception from a launched job; waitFor only
    // waits for the job to complete.
    val job = GlobalScope.launch(Dispatchers.Default) { block() }
    waitFor(what) { job.isCompleted }
}

/**
 * Starts the app as a person does (MainActivity from the launcher intent) from a signed-out state
 * and waits until the app has signed its device user in and subscribed to its alarms. Returns the
 * device user.
 */
fun startAppSignedIn(): String {
    FirebaseAuth.getInstance().signOut()
    settle()
    val app = RuntimeEnvironment.getApplication()
    // setup() takes the activity through create, start and resume; the controller is kept in
    // started for closeApp.
    started = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    val duid = Authentication.getDeviceUser()
    waitFor("sign-in and alarm subscription") {
        FirebaseAuth.getInstance().currentUser?.uid == duid && AlarmCollectionFS.subscriptionName == duid && AlarmCollectionFS.isInitialized
    }
    return duid
}

private var started: ActivityController<MainActivity>? = null

/**
 * For a test's @After: closes the screen [startAppSignedIn] opened (its jobs end with it) and signs
 * out, so that no Firestore subscription of this test outlives it (the stand-ins are per JVM).
 */
fun closeApp() {
    settle()
    // Does nothing when no screen was started.
    started?.pause()?.stop()?.destroy()
    started = null
    // Read before the sign-out, so this user's alarms can still be cleared after it.
    val duid = Authentication.getDeviceUser()
    FirebaseAuth.getInstance().signOut()
    waitFor("the sign-out's clearing") { AlarmCollectionFS.subscriptionName == null && MembershipCollectionFS.collectionKey == null }
    settle()
    clearAlarmsOf(duid)
}

/**
 * Removes the alarms of [duid] from the Firestore stand-in and every alarm from the local database
 * (both outlive the test in this JVM), so that no later test finds them.
 */
fun clearAlarmsOf(duid: String) {
    // Only alarms that list this user in memberpuids are deleted.
    FirebaseFirestore.getInstance().collection("alarms").whereArrayContains("memberpuids", duid).get().result
        .forEach { it.reference.delete() }
    runInBackground("local alarms deleted") { AlarmRepository.deleteAllWithUnscheduling(false) }
    settle(500)
}
