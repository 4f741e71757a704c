/*
 * Events are logged to Crashlytics and Analytics when posted, then handed to an in-process bus
 * that delivers them by exact class. BaseEvent.post numbers each event from a shared counter, logs
 * it, and calls WTBus.postEvent. postEvent stores the event as the latest of its class and starts
 * each subscriber's handler in its own background coroutine with a 60-second limit. Subscribers
 * register per class under a tag, and unregistering a tag drops its handlers from every class.
 * Events built with the params-only constructor are service events, and the latest one is replayed
 * to a new subscriber whose sticky flag is false.
 */
package app.bralatra.engine

import alarmhistory.coroutines.AlarmHistory
import firebase.AnalyticsLogger.Analytics
import app.bralatra.engine.SpotifyHelper.SearchResult
import app.bralatra.infrastructure.WTApplication
import alarmhistory.coroutines.HistoryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import services.process.RingingServiceData
import java.util.concurrent.atomic.AtomicLong

internal object Events {

    /**
     * Shared by all events, so each post gets a distinct, rising number that shows in both the
     * Crashlytics line and the Analytics "counter" parameter.
     */
    private val eventCounter = AtomicLong(0)

    /**
     * Only the two secondary constructors can set serviceEvent. A named event is never a service
     * event. The params-only form always uses the name "svcAlarmDataChgd" and is always one.
     */
    abstract class BaseEvent private constructor(val name: String?, val params: Array<Pair<String, Any?>>, val serviceEvent: Boolean) {
        constructor(name: String?, params: Array<Pair<String, Any?>>):this(name, params, false)
        constructor(params: Array<Pair<String, Any?>>):this("svcAlarmDataChgd", params, true)
        fun post(){
            val counter = eventCounter.incrementAndGet()
            // A null name falls back to the concrete class's simple name.
            val eventName = name ?: javaClass.simpleName
            val ex = "WTEvent.post - $eventName ($counter)"
            // Any throwable is reported, not rethrown, so post never fails its caller. If either
            // logging call throws, the bus post is skipped.
            try {
                Analytics.logToCrashlytics("WT EVENT ($counter) $eventName (${params.joinToString { "${it.first}:${it.second}" }})")
                // For example, ConnectionEvent("x", true) posted as the fifth event logs
                // "wta_event_conn" with source x, toonline true and counter 5.
                Analytics.logAnalyticsEvent("wta_event_$eventName", (params.toList() + ("counter" to counter)).toTypedArray(), immediate = false)
                WTBus.postEvent(this)
            } catch (e: Throwable){
                WTApplication.reportError(e, ex, false)
            }
        }
    }

    // Firebase Analytics keeps at most 100 characters of a string parameter's value.
    private fun String.toAnalyticsValue() = take(100)

    /**
     * When sourceParams is missing, aid and source become empty strings. A missing alarm gives an
     * empty title.
     */
    private fun ringingParams(tag: String, ringingData: RingingServiceData, event: HistoryEvent?): Array<Pair<String, Any?>> = arrayOf(
        "tag" to tag, "event" to event, "schaid" to ringingData.schalarmid,
        "aid" to (ringingData.sourceParams?.alarmid ?: ""),
        "source" to (ringingData.sourceParams?.toString() ?: ""),
        "title" to (ringingData.alarm?.title ?: "").toAnalyticsValue()
    )

    /**
     * Uses the params-only constructor, so every RingingEvent is a service event named
     * "svcAlarmDataChgd" and can be replayed to late subscribers.
     */
    class RingingEvent(val tag: String, val ringingData: RingingServiceData, val event: HistoryEvent?) : BaseEvent(ringingParams(tag, ringingData, event)) {
        fun describe() = "$event @ $tag (${ringingData.getIntentId()})"
    }

    class SpotResultReceivedEvent(num: Int, query: String, val results: List<SearchResult>, val error: Boolean): BaseEvent("spotResRec", arrayOf("num" to num, "query" to query, "size" to results.size, "error" to error))

    class ConnectionEvent(source: String?, toonline: Boolean?):BaseEvent("conn", arrayOf("source" to source, "toonline" to toonline))

    class AlarmChangedEvent(val alarmid: String, deleted: Boolean): BaseEvent("alrmchngd", arrayOf("alarmid" to alarmid, "deleted" to deleted))

    /**
     * Each parameter joins one value per alarm. Two alarms with 3 entries and null history give
     * sizes "3, null".
     */
    class AlarmHistoryChangedEvent(val alarms: List<AlarmHistory>): BaseEvent("alrmhistchngd",
        arrayOf(
        "sizes" to alarms.joinToString { "${it.history?.size}" },
        "items" to alarms.joinToString(separator = " | ") { "${it.history} - ${it.history?.values?.joinToString()}" },
        "alarmid" to alarms.joinToString { "${it.alarmid}" },
        "occured" to alarms.joinToString { "${it.occurred}" })
    )

    class HistoryAppChangedEvent(histKey: String, newValue: Boolean):BaseEvent("histishappchgd", arrayOf("newValue" to newValue, "histKey" to histKey))

    class AppForegroundedEvent: BaseEvent("appfgrounded", emptyArray())

    class AppBackgroundedEvent: BaseEvent("appbgrounded", emptyArray())

    class ConfigEvent: BaseEvent("config", emptyArray())

    class StatusChangedEvent(tag: String?): BaseEvent("sttChgd", arrayOf("tag" to tag))

    class NfcReceivedEvent(val nfcId: String?): BaseEvent("nfcr", arrayOf("nfcid" to nfcId))

    class SaveNfcEvent(val nfcId: String): BaseEvent("savenfc", arrayOf("nfcid" to nfcId))

    class ProtectionChangedEvent(tag: String): BaseEvent("protAchgd", arrayOf("tag" to tag))

    class DeviceUserDataEvent: BaseEvent("devuserdat", emptyArray())

    object WTBus {
        // Keyed by exact runtime class. A handler registered for a superclass gets no subclass
        // events, because postEvent looks up event.javaClass.
        private val subscribers = mutableMapOf<Class<*>, MutableSet<Pair<Any, suspend (BaseEvent) -> Unit>>>()
        // Every post overwrites the entry for its class, whether or not the event is a service
        // event.
        private val stickyEvents = mutableMapOf<Class<*>, BaseEvent>()
        fun postEvent(event: BaseEvent){
            stickyEvents[event.javaClass] = event
            // The set is copied under the lock, so later register or unregister calls can't change
            // the list being iterated.
            val set = synchronized(subscribers) { subscribers[event.javaClass]?.toList() }
            set?.forEach { e ->
                launchGlobalBackgroundJob("ev-${event.name}", e.second, event)
            }
        }

        // Passes sticky false, so the latest service event of T is replayed on registration.
        inline fun<reified T: BaseEvent> registerToBus(tag: Any, noinline onEvent: suspend (T) -> Unit) = registerClass(tag, T::class.java, false, onEvent)

        // A null sticky counts as false.
        fun<T: BaseEvent> registerToBus(tag: Any, clazz: Class<T>, sticky: Boolean? = null, onEvent: suspend (T) -> Unit) = registerClass(tag, clazz, sticky ?: false, onEvent)

        // Replay runs after the lock is released, so the handler can receive the stored event as
        // well as any event posted at the same moment.
        fun<T: BaseEvent> registerClass(tag: Any, clazz: Class<T>, sticky: Boolean, handler: suspend (T) -> Unit){
            synchronized(subscribers) {
                // The unchecked cast holds because the handler only receives events looked up
                // under its own class.
                @Suppress("UNCHECKED_CAST")
                subscribers.getOrPut(clazz) { mutableSetOf() }.add(tag to (handler as suspend (BaseEvent) -> Unit))
            }
            // Hand the last service event of this class to the new subscriber
            @Suppress("UNCHECKED_CAST")
            if (!sticky && stickyEvents[clazz]?.serviceEvent == true) launchGlobalBackgroundJob("ev-${stickyEvents[clazz]!!.name}-reg", handler as suspend (BaseEvent) -> Unit, stickyEvents[clazz]!!)
        }

        // Matches tags with ==. Sets left empty stay in the map.
        fun unregister(tag: Any){
            synchronized(subscribers){
                subscribers.values.forEach {
                    it.removeAll { e -> e.first == tag }
                }
            }
        }

        // Runs the handler in the background with a 60 second timeout; failures are reported, not rethrown
        private fun launchGlobalBackgroundJob(name: String, handler: suspend (BaseEvent) -> Unit, event: BaseEvent) {
            val tag = "bg-global(60)-$name"
            // Each handler runs in its own coroutine on Dispatchers.Default, so handlers for one
            // event run concurrently, in no set order, and post returns before they finish.
            GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
                coroutineScope {
                    val jobName = "job-$tag"
                    try {
                        // After 60000 ms the timeout throws. The exception is caught below and
                        // reported under a name such as "job-bg-global(60)-ev-conn".
                        withTimeout(60 * 1000L) {
                            handler(event)
                        }
                    } catch (e: Throwable) {
                        WTApplication.reportError(e, jobName, false)
                    }
                }
            }
        }
    }

}
