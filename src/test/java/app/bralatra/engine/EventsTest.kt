/*
 * Registers one handler per event class under a single tag on Events.WTBus, then posts events and
 * reads what arrived. A blocking queue with timeouts collects the results, so delivery may happen
 * on any thread.
 */
package app.bralatra.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Events.WTBus, the bus the app's parts talk over: a posted event reaches the subscriber of its
 * class, not the subscribers of other classes, and no longer reaches it once unregistered.
 */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    @Test
    fun postedEventReachesSubscriberUntilUnregistered() {
        val tag = Any()
        val received = LinkedBlockingQueue<String>()
        // Both handlers share one tag, so the single unregister(tag) below removes both of them.
        Events.WTBus.registerToBus<Events.NfcReceivedEvent>(tag) { received.add("nfc:" + it.nfcId) }
        Events.WTBus.registerToBus<Events.SaveNfcEvent>(tag) { received.add("save:" + it.nfcId) }

        Events.NfcReceivedEvent("tag-1").post()
        // Only the handler for NfcReceivedEvent fires; the SaveNfcEvent handler must add nothing
        // here.
        assertEquals("nfc:tag-1", received.poll(5, TimeUnit.SECONDS))

        Events.WTBus.unregister(tag)
        Events.NfcReceivedEvent("tag-2").post()
        Events.SaveNfcEvent("tag-3").post()
        // The one-second poll gives a late delivery of either event time to arrive; null means
        // neither reached a handler.
        assertTrue(received.poll(1, TimeUnit.SECONDS) == null)
    }
}
