/*
 * A first block holds a key while suspended on a deferred, and two more blocks are tried under the
 * same key while it is held. The key is then released, and the test checks the order of the shared
 * log and the values the calls return. A key built from nanoTime keeps it apart from keys that
 * other code locks.
 */
package app.bralatra.engine

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * Mutex.mutex, which the sync and service jobs wrap their work in: blocks under one key run one
 * at a time, a job marked ignoreAlreadyLocked is dropped while its key is held, and a failing
 * block is reported without stopping its finally step or the next job.
 */
@RunWith(RobolectricTestRunner::class)
class MutexTest {

    @Test
    fun blocksUnderOneKeyRunOneAtATime() = runBlocking(Dispatchers.Default) {
        val key = "mutextest-" + System.nanoTime()
        val log = Collections.synchronizedList(mutableListOf<String>())
        val held = CompletableDeferred<Unit>()
        val release = CompletableDeferred<Unit>()
        val first = launch {
            Mutex.mutex(key) { log += "start1"; held.complete(Unit); release.await(); log += "end1" }
        }
        held.await()
        // Called while the first block still holds the key, so with ignoreAlreadyLocked it returns
        // Unit at once and its block never logs.
        val skipped = Mutex.mutex(key, ignoreAlreadyLocked = true) { log += "skipped" }
        // Started before the release, yet it must log start2 only after end1; its error is not
        // rethrown to await, which returns Unit, and finally2 is still logged.
        val failing = async { Mutex.mutex(key, finallyBlock = { log += "finally2" }) { log += "start2"; error("boom") } }
        release.complete(Unit)
        first.join()
        val results = listOf(skipped, failing.await())
        // A block run after the failure still gets the key, so the failing block did not leave it
        // held.
        Mutex.mutex(key) { log += "after" }

        assertEquals(listOf("start1", "end1", "start2", "finally2", "after"), log)
        assertEquals(listOf(Unit, Unit), results)
    }
}
