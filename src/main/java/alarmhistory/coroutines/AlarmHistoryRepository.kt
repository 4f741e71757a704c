/*
 * Stores alarm history records locally through a Room DAO and sends them to Firebase. The
 * single-event, rescue-item and ringing-data overloads of addEventForHistory work out an alarm id,
 * an alarm and a scheduled time from whatever they are given. They all end in the list overload,
 * which runs AddEventForHistoryCoroutine under a mutex named after the alarm id. saveItem writes
 * only records that neither shrink their history nor move back in servertime, and it keeps the
 * smallest saved dbkey in firstKnownDbkey, which updateItemsIfKnown uses as a lower bound.
 * uploadToServer either commits a Firestore batch or pushes entries into a Realtime Database
 * buffer, and uploadToServerWhereNeeded replays pending local records through it.
 */
package alarmhistory.coroutines

import firebase.AnalyticsLogger.Analytics
import alarm.Alarm
import alarm.AlarmRepository
import androidx.lifecycle.LiveData
import app.data.EventBuffer
import app.bralatra.connection.RemoteConfig
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Events
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import app.bralatra.engine.SignOutHelper
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RescuePreviewService
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.sysmessage.ViewUtils
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import services.process.RingingServiceData
import androidx.activity.AppUtils
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import db.PerformanceTracer
import firebase.Authentication
import firebase.DatabaseHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tags.AlertTags
import tasks.awaitTask

/**
 * Instances expose only getLiveData; all other state and operations sit in the companion, so every
 * instance shares the same DAO and firstKnownDbkey.
 */
class AlarmHistoryRepository {

    /**
     * Returns the DAO's observable row for the alarmid and occurred pair, wrapped in a performance
     * trace.
     */
    fun getLiveData(alarmid: String, occurred: Long): LiveData<AlarmHistory?> = PerformanceTracer.traceFunction("Repo.AlarmHistory.getLiveData") { dao.getLiveData(alarmid, occurred) }

    companion object {
        /**
         * The Firestore collection used by the batch path of uploadToServer.
         */
        private const val COLLECTION_ALARMHISTORY = "alarmhistory"
        /**
         * The Realtime Database reference used when uploads go through the event buffer.
         */
        private const val COLLECTION_EVENTBUFFER = "eventbuffer"


        /**
         * Returns the cached key when it is set. Otherwise it runs FirstKnownDbKeyLoader under the
         * "firstKnownDbkey" mutex, guarded by IsFirstKnownDbKeyMissing, and then reads the field
         * again, so the result is still null if nothing was loaded.
         */
        private suspend fun getFirstKnownDbKey(): String? = PerformanceTracer.traceFunction("Repo.AlarmHistory.getFirstKnownDbKey") {
            firstKnownDbkey ?: run {
                Mutex.mutex("firstKnownDbkey", checkCondition = { IsFirstKnownDbKeyMissing() }) { FirstKnownDbKeyLoader() }
                firstKnownDbkey
            }
        }

        /**
         * The smallest dbkey saved so far in this process. saveItem only ever lowers it, and
         * updateItemsIfKnown reads it through getFirstKnownDbKey.
         */
        internal var firstKnownDbkey: String? = null
        /**
         * The DAO is obtained once, when the companion is initialised, and every read and write
         * below shares it.
         */
        internal val dao = RoomDB.instance("AHR").alarmHistoryDao()

        /**
         * Wraps one event into a one-element list of Triple(contributor, event, servertime); the
         * contributor defaults to the current device user.
         */
        suspend fun addEventForHistory(tag: String, sourceSimpleAlarmId: String?, sourceAlarm: Alarm?, scheduledMillis: Long, event: HistoryEvent, servertime: Long, doUpload: Boolean = true, contributor: String = Authentication.deviceUser): Unit = PerformanceTracer.traceFunction("Repo.AlarmHistory.addEventForHistorySingle") {

            addEventForHistory(tag, sourceSimpleAlarmId, sourceAlarm, scheduledMillis, listOf(Triple(contributor, event, servertime)), doUpload)
        }


         /**
          * Takes the alarm and scheduled time from the optional arguments. Any throwable is passed
          * to handleError and turned into a null result; Unit means the list overload completed.
          */
         suspend fun addEventForHistory(tag: String, event: HistoryEvent, servertime: Long,
                                        origAlarmId: String?, origSchalarm: ScheduledAlarm? = null, origAlarm: Alarm? = null, origSchalarmid: Int? = null, scheduled: Long? = null, doUpload: Boolean = true): Unit? = PerformanceTracer.traceFunction("Repo.AlarmHistory.addEventForHistoryObj") {
            val errorTag = "addEventForHistoryObj $tag"
            try {
                // the scheduled alarm is only looked up when no scheduled time was given
                var schalarm: ScheduledAlarm? = null
                // Looks the scheduled alarm up lazily and caches it in schalarm, so it is fetched
                // only when scheduled is null, and at most once.
                val acquireSchalarm = suspend {
                    schalarm ?: acquireSchalarmCoroutine(Ref.ObjectRef(), origSchalarm, origSchalarmid, event, tag, origAlarmId ?: "").also { schalarm = it }
                }
                // A missing alarm is reported and processing goes on with null. The list overload
                // then depends on origAlarmId being non-blank.
                val alarm = origAlarm ?: origAlarmId?.let { AlarmRepository().get(it) }.also {if (it == null) Analytics.reportException(Exception("missing alarm when add history $event ($tag) $origAlarmId"), false)}

                val sch = scheduled ?: acquireSchalarm().originalScheduledMillis
                addEventForHistory(tag, origAlarmId, alarm, sch, event, servertime, doUpload)
                Unit
            } catch (e: Throwable) {
                WTApplication.handleError(e, errorTag, false)
                null
            }
         }


         /**
          * The rescue item always carries rescueSchalarm, so its originalScheduledMillis is passed
          * directly and no lookup happens.
          */
         suspend fun addEventForHistory(tag: String, event: HistoryEvent, servertime: Long, item: RescuePreviewService.RescueQueueItem, doUpload: Boolean = true): Unit? = PerformanceTracer.traceFunction("Repo.AlarmHistory.addEventForHistoryRescueData") {
            addEventForHistory(tag, event, servertime, item.alarmid, item.rescueSchalarm, item.alarm, item.rescueSchalarmid, item.rescueSchalarm.originalScheduledMillis, doUpload)
         }

         /**
          * When b.schalarm is null, scheduled is null too, so the object overload falls back to
          * acquireSchalarm.
          */
         suspend fun addEventForHistory(tag: String, event: HistoryEvent, servertime: Long, b: RingingServiceData, doUpload: Boolean = true): Unit? = PerformanceTracer.traceFunction("Repo.AlarmHistory.addEventForHistoryBaseData") {
            addEventForHistory(tag, event, servertime, b.alarmid, b.schalarm, b.alarm, b.schalarmid, b.schalarm?.originalScheduledMillis, doUpload)
         }

         /**
          * Exceptions thrown here, including the IllegalStateException for a missing id, reach the
          * caller. Only the object-based overload catches them.
          */
         suspend fun addEventForHistory(tag: String, sourceSimpleAlarmId: String?, sourceAlarm: Alarm?, scheduledMillis: Long, list: List<Triple<String, HistoryEvent, Long>>, doUpload: Boolean = true) {
            PerformanceTracer.traceFunction("Repo.AlarmHistory.addEventForHistory") {
                val tag = AlertTags.tag(tag, "addevent")
                // A var because the alarm prefix is appended below; the final text reaches the
                // coroutine through a Ref.ObjectRef.
                var logEventNameIfNull = list.joinToString(transform = HistoryEventFormatter)
                // a blank alarmid is replaced by the id of the source alarm
                val alarmid = sourceSimpleAlarmId.takeIf { !it.isNullOrBlank() } ?: run {
                    Analytics.logException(Exception("Üres AlarmidSource! Helyette lesz: ${sourceAlarm?.alarmid?.let { AppUtils.prefix3(it) }} ($tag) $logEventNameIfNull - alarmSource: ${sourceAlarm}"))
                    // Logs the blank source id first, then uses the source alarm's id. It throws
                    // only when both ids are absent.
                    sourceAlarm?.alarmid ?: throw IllegalStateException("Üres Alarmid+Alarm! ($tag) $logEventNameIfNull")
                }
                logEventNameIfNull += " - alarm:${AppUtils.prefix3(alarmid)}"

                // Builds the coroutine object and invokes it at once, inside a mutex whose name
                // includes the resolved alarm id.
                Mutex.mutex("addEventForHistory-$alarmid", tag) { AddEventForHistoryCoroutine(list, tag, Ref.ObjectRef<String>().also { it.element = logEventNameIfNull }, alarmid, doUpload, scheduledMillis, sourceAlarm)() }
            }
        }


        /**
         * Runs the lookup on the IO dispatcher with the application's coroutine error handler.
         */
        suspend fun getEntry(alarmid: String, occurred: Long): AlarmHistory? = PerformanceTracer.traceFunction("Repo.AlarmHistory.getEntry") { withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { GetEntryIoTask(alarmid, occurred)() } }


        /**
         * Forwards the paging cursor (occurredFrom, charId) and the page size to the IO-bound
         * query.
         */
        suspend fun getHistoryPageFrom(occurredFrom: String?, charId: String?, pageSize: Int): List<AlarmHistory> = PerformanceTracer.traceFunction("Repo.AlarmHistory.getHistoryPageFrom") { withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { GetHistoryPageFromCoroutine(occurredFrom, charId, pageSize) } }

        /**
         * Treats the table as non-empty exactly when the DAO reports a last servertime.
         */
        suspend fun hasAnyItem(): Boolean = PerformanceTracer.traceFunction("Repo.AlarmHistory.hasAnyItem") { dao.getLastServertime() != null }

        /**
         * Drops items older than the first known key: with fkk "B", items keyed "A" and "C" leave
         * only "C". The comparison is a String comparison, and when no key is known nothing is
         * saved at all.
         */
        suspend fun updateItemsIfKnown(items: List<AlarmHistory>) = PerformanceTracer.traceFunction("Repo.AlarmHistory.updateItemsIfKnown") {
            val fkk = getFirstKnownDbKey()
            if (fkk != null) {
                val filtered = items.filter { it.dbkey() >= fkk }
                saveItems(filtered)
            }
        }


        /**
         * Spreads the list into saveItem's vararg under the tag "saveItems".
         */
        suspend fun saveItems(items: List<AlarmHistory>) = PerformanceTracer.traceFunction("Repo.AlarmHistory.saveItems") { saveItem("saveItems", *items.toTypedArray()) }

          internal suspend fun saveItem(tag: String, vararg items: AlarmHistory) = PerformanceTracer.traceFunction("Repo.AlarmHistory.saveItem") {
            var tag = tag
            tag = AlertTags.tag(tag, "saveItem")
            // keep the smallest dbkey seen so far
            val first = firstKnownDbkey
            // Example: if first is "K" and the dbkeys are "M" and "C", newKnown is "C"; "K" >=
            // "C", so the field becomes "C". With no items, newKnown is null and a non-null first
            // is kept.
            val newKnown = items.minOfOrNull {it.dbkey()}
            firstKnownDbkey = if (first == null || (newKnown != null && first >= newKnown)) {
                newKnown
            } else first

             // Items with a blank alarmid are only logged; they still go through the checks below.
             items.filter { it.alarmid.isNullOrBlank() }.forEach {  Analytics.logException(Exception("Üres alarmid ($tag). $it")) }

            // only items with no fewer entries and no older servertime than the stored ones are written
            val realUpdates = mutableListOf<AlarmHistory>()
            items.forEach {
                val original = dao.get(it.alarmid, it.occurred)
                // The entry count is the sum of the sizes of all lists in the history map. For
                // example, {a:[1,2], b:[3]} gives 3, which is rejected if the stored row holds 4.
                val newContainerSize = it.history?.map { it.value.size }?.sum() ?: 0
                val oldContainerSize = original?.history?.map { it.value.size }?.sum() ?: 0
                if (newContainerSize < oldContainerSize) Analytics.logException(Exception("Kevesebb bejegyzéssel akartunk historyt írni ($tag). Új: ${newContainerSize}, régi: ${oldContainerSize} ... Új: $it | Régi: $original"))
                // Evaluates to true when there is no stored row or it has no servertime. A missing
                // new servertime counts as 0 millis in the comparison.
                val time = original?.servertime?.let { theirServertime ->
                    val myServertime = it.servertime?.let{ ViewUtils.toMillis(it) } ?: 0L
                    myServertime >= ViewUtils.toMillis(theirServertime)
                } ?: true
                if (!time) Analytics.logException(Exception("Korábbi dátummal akartunk historyt írni ($tag). Új: ${it} | Régi: $original"))
                // Both checks must pass; a failing item is logged above and left out of the write.
                if (newContainerSize >= oldContainerSize && time) realUpdates += it
            }
            // The write runs on IO even when realUpdates is empty. The change event is posted
            // afterwards with exactly the rows that were written.
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                SaveItemCoroutine(realUpdates.toTypedArray())
            }.let{
                Events.AlarmHistoryChangedEvent(realUpdates).post()
            }
        }


        /**
         * Items flagged nofs after checkAndSetNofs are skipped. When from is below the remote
         * alarmSizeForBuffer, a Firestore batch is written; otherwise the userlist entries go to
         * the event buffer.
         */
        internal suspend fun uploadToServer(tag: String, from: Int, item: AlarmHistory, userlist: List<EventBuffer>?) = PerformanceTracer.traceFunction("Repo.AlarmHistory.uploadToServer") {
            item.checkAndSetNofs()
            Analytics.logToCrashlytics("HistoryEvent mentése" + (item.nofs == true).let { if (it) " (nofs)" else "" } + ": ${item.dbkey()}")


            if (item.nofs == true) return@traceFunction

            if (from < RemoteConfig.getConfig().alarmSizeForBuffer) {
                // Pairs of each buffer entry's duid and its history value; these become the puids
                // and the per-contributor history arrays.
                val users = userlist?.map { (it.duid to it.historyvalue) }

                val path = "addHistoryEvent"
                PerformanceTracer.traceFunction(path) {
                    val tag = AlertTags.tag(tag, "$path-${AppUtils.prefix3(item.alarmid)}")
                    // nofs is checked again inside the traced block, so a flag set at this point
                    // still stops the write.
                    item.checkAndSetNofs()
                    Analytics.logToCrashlytics("HistoryEvent mentése Firestoreba" + (item.nofs == true).let { if (it) " (nofs) " else " " } + "$tag: ${item.dbkey()}")
                    if (item.nofs != true) {
                        FirestoreDB.addStat("addHistoryEvent", COLLECTION_ALARMHISTORY, 1)
                        /**
                         * in one batch:
                         * 1. create the object
                         * 2. set content of "answers"
                         * 3. add the PUIDs to "puids"
                         * 4. add the events to the contributors' history properties
                         */
                        val data = mutableMapOf<String, Any?>(
                            AlarmHistory.HistoryKeys.ALARMID to item.alarmid,
                            AlarmHistory.HistoryKeys.OCCURRED to item.occurred,
                            AlarmHistory.HistoryKeys.TITLE to item.title,
                            AlarmHistory.HistoryKeys.SERVERTIME to FieldValue.serverTimestamp(),
                        )
                        item.answers?.let { data[AlarmHistory.HistoryKeys.ANSWERS] = it }
                        // arrayUnion of the user duids plus item.puids, with duplicates removed,
                        // so existing entries in the document are kept.
                        data[AlarmHistory.HistoryKeys.PUIDS] = FieldValue.arrayUnion(*((users?.map {it.first} ?: emptyList()) + item.puids).distinct().toTypedArray())

                        // Uses per-contributor arrayUnion updates when a userlist was given;
                        // otherwise it uses the item's own historyUpdateMap.
                        val historyUpdate = users?.let {
                            mutableMapOf<String, Any>().apply {
                                for (next in users) {
                                    val s = AlarmHistory.HistoryKeys.historyOfContributor(next.first)
                                    this[s] = FieldValue.arrayUnion(next.second)
                                }
                            }
                        } ?: item.historyUpdateMap()

                        // Initialises the database holder before getting the instance; a failure
                        // is reported under "getFirestore".
                        val firestore = try {
                            DatabaseHolder.initialize()
                            FirebaseFirestore.getInstance()
                        } catch (e: Throwable) {
                            WTApplication.reportError(e, "getFirestore", false)
                            null
                        }
                        val ref = firestore!!.collection(COLLECTION_ALARMHISTORY).document(item.dbkey())
                        val batch = firestore.batch()
                        // The merge set creates or extends the document, and the history update
                        // runs in the same batch only when it is non-empty. The commit is awaited
                        // with the tag.
                        batch.set(ref, data, SetOptions.merge())
                        if (!historyUpdate.isNullOrEmpty()) batch.update(ref, historyUpdate)
                        batch.commit().awaitTask(tag)
                    }
                }
                return@traceFunction

            } else {
                if (item.nofs == true) Analytics.logException(Exception("Több user + nofs! (history)"))
                // The buffer path needs a userlist and throws without one.
                val users = userlist ?: throw IllegalStateException("Utólagos mentés nem lehet 1-nél több résztvevős!")
                FirestoreDB.addStat("addebufH", COLLECTION_EVENTBUFFER, 1, false, users.size, true)
                val database = try {
                    DatabaseHolder.initialize()
                    FirebaseDatabase.getInstance()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "getRealtimeDatabase", false)
                    null
                }
                users.forEach {
                    // Each entry is written under a new push() key, one awaited write per user.
                    database!!.getReference(COLLECTION_EVENTBUFFER).push().setValue(it).awaitTask("addebufH")
                }
            }
        }


         /**
          * Returns OK_SKIPPED when nothing is pending, FAILED if any uploaded item ended up nofs,
          * and OK_DONE otherwise.
          */
         suspend fun uploadToServerWhereNeeded(): SignOutHelper.RestoreResult = PerformanceTracer.traceFunction("Repo.AlarmHistory.uploadToServerWhereNeeded") {
            Analytics.logToCrashlytics("Repo.AlarmHistory.uploadToServerWhereNeeded")
            val toUpload = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { GetForUploadCoroutine() }
            if (toUpload.isEmpty()) return@traceFunction SignOutHelper.RestoreResult.OK_SKIPPED

            toUpload.forEach {
                // Called with from 1 and no userlist, so it takes the Firestore path while
                // alarmSizeForBuffer is above 1. Otherwise the buffer branch throws for the
                // missing list.
                uploadToServer("uploadToServerWhereNeeded", 1, it, null)
                if (it.alarmid.isNullOrBlank()) Analytics.logException(Exception("Üres alarmid (uploadToServer). $it"))

                // After each upload attempt the item goes to InsertItemCoroutine on IO, one item
                // at a time.
                withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { InsertItemCoroutine(it) }
            }
            // Checks the nofs flags as they stand after uploadToServer has run checkAndSetNofs on
            // each item.
            if (toUpload.any {it.nofs == true})
                SignOutHelper.RestoreResult.FAILED
            else SignOutHelper.RestoreResult.OK_DONE
        }

    }
}
