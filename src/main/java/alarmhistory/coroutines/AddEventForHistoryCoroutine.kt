/*
 * Records a batch of history events for one alarm occurrence. Each (puid, event, time) triple is
 * reported to analytics and turned into a history value. When openTransaction is set, the work
 * goes to addHistoryTransactionCoroutine inside a Room transaction whose id is tracked in the
 * shared RoomDB.trans collection. Otherwise the stored entry is loaded or created, the new values
 * are merged in per puid, optionally checked, uploaded and saved. Access to RoomDB.trans is
 * guarded by synchronizing on the collection itself.
 */
package alarmhistory.coroutines

import alarm.Alarm
import firebase.AnalyticsLogger.Analytics
import androidx.activity.AppUtils
import androidx.room.withTransaction
import app.bralatra.data.room.RoomDB
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import kotlin.jvm.internal.Ref
import alarmhistory.coroutines.HistoryEvent
import app.bralatra.connection.RemoteConfig
import app.data.EventBuffer

class AddEventForHistoryCoroutine(
    private val puidAndEvents: List<Triple<String, HistoryEvent, Long>>,
    private val mytag: String,
    private val eventsLogMsg: Ref.ObjectRef<String>,
    private val alarmid: String,
    private val openTransaction: Boolean,
    private val alarmOccurred: Long,
    private val alarmSource: Alarm?,
) {
    suspend operator fun invoke() {
        puidAndEvents.forEach {
            val eventName = it.second.name
            // Each triple yields two analytics events: a shared one that carries the event name as
            // a parameter, and one whose name embeds it.
            Analytics.logAnalyticsEvent("wta_alarmhistory", arrayOf("event" to eventName, "puid" to it.first), false)
            Analytics.logAnalyticsEvent("wta_alarmhistory_$eventName", arrayOf("puid" to it.first), false)
        }
        Analytics.logToCrashlytics("Add HistoryEvents ($mytag): ${eventsLogMsg.element}")

        //hozzáadás az eventekhez
        val puidAndHistories = puidAndEvents.map { t -> Pair(t.first, with(AlarmHistory.Companion) { t.second.getHistoryValue(t.third) }) }

        val dbTag = mytag + AppUtils.prefix3(alarmid)
        val instance = RoomDB.instance(dbTag)
        if (openTransaction) {
            // The id is dbTag plus the offset-adjusted current time in milliseconds; it is added
            // here and removed in the finally block whatever the outcome.
            val transactionId = "$dbTag:${System.currentTimeMillis() + TimeConstants.timeOffset}"
            // The size is read before this id is added, so it counts only transactions already
            // running, and it later decides whether timing is logged.
            val q_size_before_trans = RoomDB.trans.size
            synchronized(RoomDB.trans) {
                RoomDB.trans.add(transactionId)
            }
            // The message is built right after registering, so it lists the transactions running
            // at the start, this one included.
            val transLogMsg = synchronized(RoomDB.trans) { " ms: $transactionId | running TRANSACTIONs (${RoomDB.trans.size}): ${RoomDB.trans}" }

            val startTimeTrans = System.currentTimeMillis() + TimeConstants.timeOffset
            val endTimeTrans = Ref.LongRef()
            // It stays -1 if the transaction code never sets it, which lands in the L1 bucket
            // below.
            endTimeTrans.element = -1L
            Analytics.logEventWithValue("START TRANSACTION", dbTag)
            try {
                instance.withTransaction {
                    addHistoryTransactionCoroutine(
                        endTimeTrans,
                        startTimeTrans,
                        instance,
                        alarmid,
                        alarmOccurred,
                        alarmSource,
                        mytag,
                        puidAndHistories
                    )
                }
            } catch (ex: Throwable) {
                Analytics.logEventWithValue("FAILED TRANSACTION", dbTag)
                throw ex
            } finally {
                if (q_size_before_trans > 0) {
                    //futási idő szerinti logolás
                    val dt = endTimeTrans.element
                    // Below 80 is L1, 80 to 299 is L2, 300 to 799 is L3, and 800 or more is L4;
                    // only L3 and L4 are reported as exceptions.
                    if (dt < 80) {
                        Analytics.logToCrashlytics("L1 $dt$transLogMsg")
                    } else if (dt < 300) {
                        Analytics.logToCrashlytics("L2 $dt$transLogMsg")
                    } else if (dt < 800) {
                        Analytics.logException(Exception("L3 $dt$transLogMsg"), responseInfoMsg = null, immediate = false)
                    } else {
                        Analytics.logException(Exception("L4 $dt$transLogMsg"), responseInfoMsg = null, immediate = false)
                    }
                }
                synchronized(RoomDB.trans) {
                    RoomDB.trans.remove(transactionId)
                }
            }
            Analytics.logEventWithValue("END TRANSACTION", dbTag)
        } else {
            var entry = AlarmHistoryRepository.getEntry(alarmid, alarmOccurred)

            if (entry == null) {
                if (alarmSource == null) {
                    Analytics.logException(Exception("Nem tudtunk új history bejegyzést létrehozni, mert nem volt hozzá alarm forrás. $mytag"), responseInfoMsg = null, immediate = false)
                    // With no entry and no source, nothing is saved or uploaded; the events remain
                    // only in the analytics logs above.
                    return
                }
                // A null or blank title falls back to the untitled label, so a title of two spaces
                // becomes NavigationHelper.untitledLabel.value.
                entry = AlarmHistory.createNew(alarmid, alarmSource.title?.ifBlank { null } ?: NavigationHelper.untitledLabel.value, alarmOccurred, alarmSource.answers)
                entry.checkAndSetNofs()
            }

            val localHistorybuilder = (entry.history ?: emptyMap()).toMutableMap()
            // New values are appended after the existing ones for each puid, so {a:[h1]} with
            // (a,h2) and (b,h3) gives {a:[h1,h2], b:[h3]}.
            puidAndHistories.forEach { localHistorybuilder[it.first] = (localHistorybuilder[it.first] ?: emptyList()) + it.second }

            // The source's member puids are merged in and duplicates are dropped, keeping
            // first-seen order.
            val ll2b = entry.copy(puids = (entry.puids + (alarmSource?.memberpuids ?: emptyList())).distinct(), history = localHistorybuilder)
            if (RemoteConfig.getConfig().checkHistory) {
                ll2b.toContributorHistory(true).firstOrNull()?.also {
                    val numStart = it.history.count { it.second.isStartEvent() }
                    val numEnd = it.history.count { it.second.isEndEvent() }
                    val numCnfByMeMustLater = it.history.count { it.second.level == 2 && it.second.byMe }
                    // More than one start event, end event, or level-2 event by me in the first
                    // contributor history is logged as an exception, but the entry is still saved.
                    if (numStart > 1 || numEnd > 1 || numCnfByMeMustLater > 1) {
                        Analytics.logException(Exception("History ismétlődés probléma! ($mytag) ${AlarmHistory.ContributorHistory.toReadableString(it.history)}"), responseInfoMsg = null, immediate = false)
                    }
                } ?: Analytics.logException(Exception("Lehet olyan, hogy csak másoknak van története?! $mytag"), responseInfoMsg = null, immediate = false)
            }

            // Uploads one EventBuffer per new value, using mpsize or 1 when there is no source,
            // before the merged entry is saved locally.
            AlarmHistoryRepository.uploadToServer(mytag, alarmSource?.mpsize ?: 1, ll2b, puidAndHistories.map { EventBuffer(alarmid, alarmOccurred, it.second, duid = it.first) })
            AlarmHistoryRepository.saveItem(mytag, ll2b)
        }
    }
}
