/*
 * Checks the push path on its own. Each test signs out and drops the Firestore subscription, so no
 * listener can copy the document into Room. It then writes an alarm or membership document to
 * Firestore and hands the messaging service a matching data message. Finally it starts the message
 * processor the service asked for and polls Room until the record appears. The @After hook removes
 * this device user's alarms from Firestore and from the local database.
 */
package app.bralatra.infrastructure.services

import alarm.Alarm
import alarm.AlarmRepository
import app.bralatra.infrastructure.services.foreground.MessageProcessorService
import app.bralatra.infrastructure.clearAlarmsOf
import app.bralatra.infrastructure.settle
import app.bralatra.infrastructure.waitFor
import app.sync.firestore.AlarmCollectionFS
import app.sync.firestore.MembershipCollectionFS
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import firebase.Authentication
import kotlinx.coroutines.runBlocking
import membership.Membership
import membership.MembershipRepository
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push message as FCM delivers it: the messaging service queues it and starts the message
 * processor, which (with no Firestore listener running) fetches the alarm and stores it in Room.
 */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {

    @After
    fun clear() = clearAlarmsOf(Authentication.getDeviceUser())

    @Test
    fun alarmPushMessageBringsTheServerAlarmIntoRoom() {
        FirebaseAuth.getInstance().signOut()
        settle()
        // With the subscription cleared, only the message processor can bring the alarm into Room.
        runBlocking { AlarmCollectionFS.clearSubscription(true) }
        // Another member's device wrote the alarm; the backend pushes an ALARM message.
        val alarm = Alarm.createEmpty(System.currentTimeMillis() + 3_600_000L).copy(title = "Pushed")
        FirebaseFirestore.getInstance().collection("alarms").document(alarm.alarmid).set(alarm)

        // create() runs the service's onCreate; the instance is then called directly, as FCM would
        // call it.
        val messaging = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        messaging.onMessageReceived(RemoteMessage("device", mapOf("type" to "ALARM", "alarmid" to alarm.alarmid,
            "action" to "UPDATE", "updated" to "1", "typeidx" to "0"), RemoteMessage.PRIORITY_HIGH))

        // The start is only recorded, so the test builds and starts the processor from that
        // intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(MessageProcessorService::class.java.name, started.component?.className)
        Robolectric.buildService(MessageProcessorService::class.java, started).create().startCommand(0, 1)
        waitFor("pushed alarm in Room") {
            // A new AlarmRepository is read on each poll, inside runBlocking because get suspends.
            runBlocking { AlarmRepository().get(alarm.alarmid)?.title } == "Pushed"
        }
    }

    @Test
    fun membershipPushMessageBringsTheServerMembershipIntoRoom() {
        FirebaseAuth.getInstance().signOut()
        settle()
        runBlocking { MembershipCollectionFS.clearSubscription(true) }
        // Another user connected to this device's user: the backend stored the membership and pushes.
        val me = Authentication.getDeviceUser()
        val other = "du-pushed-partner"
        // The document id is made from both user ids through Membership.firestoreDocKey.
        FirebaseFirestore.getInstance().collection("memberships").document(Membership.firestoreDocKey(me, other))
            .set(Membership(duid = me, puid = other))

        val messaging = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        messaging.onMessageReceived(RemoteMessage("device", mapOf("type" to "MEMBERSHIP", "puid" to other,
            "name" to "Pat", "group" to "false", "created" to "true"), RemoteMessage.PRIORITY_HIGH))

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(MessageProcessorService::class.java, started).create().startCommand(0, 1)
        waitFor("pushed membership in Room") {
            // The wait ends once any stored membership has the partner's id as its puid.
            runBlocking { MembershipRepository.getAll() }.any { it.puid == other }
        }
    }
}
