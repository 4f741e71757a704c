/*
 * A guard the ringing service's consume step runs: it reads the service's ringing data and refuses
 * a stale or already-consuming session.
 */
package services.process

import app.bralatra.infrastructure.services.foreground.RingingService
import firebase.AnalyticsLogger

/**
 * RingSVC — consume step: the condition of the consume lock. A session is consumed only while it
 * is still the ringing one (its schalarm) and no other consume of it has started.
 */
class RingingConsumeContinuation(
    private val service: RingingService,
    private val schalarmid: Int,
    private val tag: String
) {
    suspend fun check(): Boolean {
        val data = service.ringingData()
        // E.g. ringing schalarm 7, not consuming: true for 7, false for 8. This only reads
        // isConsuming and never sets it.
        val ok = data.schalarmid == schalarmid && !data.isConsuming
        if (!ok) {
            AnalyticsLogger.logToCrashlytics("RingSVC - consume skipped ($tag): $schalarmid ${service.describeState()}")
        }
        return ok
    }
}
