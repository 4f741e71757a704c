// Stand-in for Firebase Performance Monitoring KTX (com.google.firebase.perf.ktx), not served here.
package com.google.firebase.perf.ktx

import com.google.firebase.perf.metrics.Trace

/** Runs [block] inside a started trace named [name] and stops it afterwards, also when it throws. */
inline fun <T> trace(name: String, block: Trace.() -> T): T {
    val trace = Trace.create(name)
    trace.start()
    try {
        return trace.block()
    } finally {
        trace.stop()
    }
}
