/*
 * Checks that Robolectric starts the app's application class and can inflate one of its layouts.
 * It also checks that errors sent through three reporting calls on WTApplication are logged under
 * its TAG at error level, except for a coroutine CancellationException.
 */
package app.bralatra.infrastructure

import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.bralatra.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WTApplicationTest {

    @Test
    fun appStartsFromManifestAndInflatesItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        // Holds for the test subclass Robolectric starts, because that subclass extends
        // WTApplication.
        assertTrue(app is WTApplication)
        val root = LayoutInflater.from(app).inflate(R.layout.item_history_loading, null)
        assertTrue(root is FrameLayout)
        assertEquals("layout/item_history_loading_0", root.tag)
    }

    @Test
    fun errorsUnderEveryNameReachOneLogAndCancellationIsNotAnError() {
        ShadowLog.clear()
        WTApplication.errors.reportError(IllegalStateException("boom"), "where", false)
        WTApplication.logException(RuntimeException("two"), "tag", fcrashlytics = false)
        WTApplication.reportError(kotlinx.coroutines.CancellationException("done"), "cancel")
        val logged = ShadowLog.getLogsForTag(WTApplication.TAG)
        // Exactly the two non-cancellation errors appear, in order; the CancellationException left
        // no log entry.
        assertEquals(listOf("boom", "two"), logged.map { it.throwable.message })
        assertTrue(logged.all { it.type == Log.ERROR })
    }
}
