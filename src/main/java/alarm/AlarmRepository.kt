/*
 * Keeps alarms in a local Room table and mirrors changes to Firestore, with responses on large
 * alarms sent to a Realtime Database buffer instead. Each DAO read or write runs in withContext on
 * the IO dispatcher plus the app's coroutine error handler, inside a performance trace that is
 * stopped before the method returns. Writes go to the server first, then to Room, then post an
 * AlarmChangedEvent so observers can refresh. The server step is skipped when the caller asks for
 * a local change or the alarm is flagged nofs. Companion members work without an instance and look
 * up the DAO again on every call.
 */
package alarm

import alarm.settings.AlarmSettingsRepository
import alarmscheduler.coroutines.AlarmScheduler
import androidx.lifecycle.LiveData
import app.data.EventBuffer
import app.bralatra.connection.RemoteConfig
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Events
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import app.bralatra.engine.SignOutHelper.RestoreResult
import app.bralatra.engine.SignOutHelper.RestoreResult.FAILED
import app.bralatra.engine.SignOutHelper.RestoreResult.OK_DONE
import app.bralatra.engine.SignOutHelper.RestoreResult.OK_SKIPPED
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import db.PerformanceTracer.startTrace as TRACE_start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import alarm.AlarmOrigin.INSERT
import alarm.AlarmOrigin.NONE
import alarm.AlarmOrigin.UPDATE
import androidx.activity.AppUtils
import app.bralatra.data.toFsMap
import tasks.awaitTask

class AlarmRepository {
    /**
     * Fetched once per repository instance; the companion's getDao uses a different tag and
     * fetches on every call.
     */
    private val alarmDao = RoomDB.instance("AR.inst").alarmDao()

    /**
     * The Firestore document is removed before the local row, and only when signed in and remote
     * is true. Returns true only if Room reports at least one deleted row, so a missing local row
     * yields false even after a server delete.
     */
    suspend fun delete(tag: String, alarmid: String, remote: Boolean, iAmOwner: Boolean): Boolean {
        val trace = TRACE_start("Repo.Alarm.delete")

        if (Authentication.isSignedIn && remote) {
            val firestoretrace = TRACE_start("deleteAlarm")
            val t = tag + ("deleteAlarm-" + AppUtils.prefix3(alarmid))
            val fs = Authentication.isSignedIn
            AnalyticsLogger.logger("Alarm törlése Firestoreból" + (if (!fs) " (nofs)" else "") + ". $t ($alarmid)")
            if (fs) {
                FirestoreDB.addStat("deleteAlarm", "alarms", 2)
                val firestore = try {
                    DatabaseHolder.initialize()
                    FirebaseFirestore.getInstance()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "getFirestore", false)
                    null
                }
                // The delete is awaited here; if it throws, the local row below is never deleted.
                firestore!!.collection("alarms").document(alarmid).delete().awaitTask(t)
            }
            firestoretrace.stop()
        }

        // localdeleted is the row count from the DAO, compared with zero at the return.
        val localdeleted = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.delete(alarmid)
        }

        // The second argument is true only here, on delete; the update paths post false.
        Events.AlarmChangedEvent(alarmid, true).post()
        // When this device user is not the owner, the alarm's settings are also removed, with net
        // = true.
        if (!iAmOwner) {
            AlarmSettingsRepository.deleteOfAlarm(alarmid, net = true)
        }

        AnalyticsLogger.logger("Alarm deleted" + (if (remote) "" else " (local)") + (if (!iAmOwner) " (alert)" else "") + ": $alarmid")

        trace.stop()
        return localdeleted > 0
    }

    suspend fun get(alarmid: String): Alarm? {
        val trace = TRACE_start("Repo.Alarm.get")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.getAlarm(alarmid)
        }
        trace.stop()
        return result
    }

    suspend fun getAlarmsOfGroupAndNotMine(groupid: String): List<Alarm> {
        val trace = TRACE_start("Repo.Alarm.getAlarmsOfGroupAndNotMine")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            // The current device user is the owner to exclude, so only other users' alarms in the
            // group come back.
            alarmDao.getAlarmsOfGroupAndNotOwner(groupid, Authentication.deviceUser)
        }
        trace.stop()
        return result
    }

    suspend fun getAllAlarmid(): List<String> {
        val trace = TRACE_start("Repo.Alarm.getAllAlarmid")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.getAllAlarmid()
        }
        trace.stop()
        return result
    }

    suspend fun getInstantAlertsOfGroupOfMine(groupid: String): List<Alarm> {
        val trace = TRACE_start("Repo.Alarm.getInstantAlertsOfGroupOfMine")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            // Filters by owner, group and the INSTANTALERT type index, the opposite of the type
            // filter used by listableAlarmsLiveData.
            alarmDao.getAlarmsOfGroupAndOfTypeOfOwner(Authentication.deviceUser, groupid, Alarm.AlarmType.INSTANTALERT.idx)
        }
        trace.stop()
        return result
    }

    suspend fun getLastServertime(): Timestamp? {
        val trace = TRACE_start("Repo.Alarm.getLastServertime")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.getLastServertime()
        }
        trace.stop()
        return result
    }

    suspend fun getVersion(alarmid: String): Int? {
        val trace = TRACE_start("Repo.Alarm.getVersion")
        val result = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.getVersion(alarmid)
        }
        trace.stop()
        return result
    }

    /**
     * The server branch runs only when canModify() is true. Whatever the origin or permission, the
     * alarm is still saved to Room and an event is posted, so NONE or a non-modifiable alarm means
     * a local-only save.
     */
    suspend fun insertOrUpdate(tag: String, alarm: Alarm, origin: AlarmOrigin) {
        val trace = TRACE_start("Repo.Alarm.insertOrUpdate")

        // Called again inside each branch, so a nofs flag set here or there skips the server write
        // but not the local save.
        alarm.checkAndSetNofs()

        if (alarm.canModify()) {
            when (origin) {
                INSERT -> {
                    val localfirestoretrace = TRACE_start("insertAlarm")
                    val t = tag + ("insertAlarm-" + alarm.idPreview())
                    alarm.checkAndSetNofs()
                    AnalyticsLogger.logger("Alarm létrehozása Firestoreban" + (if (alarm.nofs == true) " (nofs)" else "") + ". $t (${alarm.alarmid})")
                    if (alarm.nofs != true) {
                        FirestoreDB.addStat("insertAlarm", "alarms", 1)
                        val firestore = try {
                            DatabaseHolder.initialize()
                            FirebaseFirestore.getInstance()
                        } catch (e: Throwable) {
                            WTApplication.reportError(e, "getFirestore", false)
                            null
                        }
                        // set without merge writes the whole object and replaces any existing
                        // document with that id.
                        firestore!!.collection("alarms").document(alarm.alarmid).set(alarm).awaitTask(t)
                    }
                    localfirestoretrace.stop()
                }
                UPDATE -> {
                    val localfirestoretrace = TRACE_start("updateAlarm")
                    val t = tag + ("updateAlarm-" + alarm.idPreview())
                    alarm.checkAndSetNofs()
                    AnalyticsLogger.logger("Alarm frissítése Firestoreban" + (if (alarm.nofs == true) " (nofs)" else "") + ". $t (${alarm.alarmid})")
                    if (alarm.nofs != true) {
                        FirestoreDB.addStat("updateAlarm", "alarms", 1)
                        // An update sends a map rather than the object, and merges it, so fields
                        // not in the map keep their server values.
                        val m = alarm.toFsMap()
                        // For example, if removeFromUpdateMap lists a key, that key is dropped
                        // from the map and the server copy of that field survives the merge.
                        for (item in Alarm.AlarmKeys.removeFromUpdateMap()) {
                            m.remove(item)
                        }
                        m["servertime"] = FieldValue.serverTimestamp() //ilyenkor a Firestoretól kérünk server-time-t, de a helyi tárolásba nem megy bele
                        val firestore = try {
                            DatabaseHolder.initialize()
                            FirebaseFirestore.getInstance()
                        } catch (e: Throwable) {
                            WTApplication.reportError(e, "getFirestore", false)
                            null
                        }
                        firestore!!.collection("alarms").document(alarm.alarmid).set(m, SetOptions.merge()).awaitTask(t)
                    }
                    localfirestoretrace.stop()
                }
                NONE -> {}
            }

        }
        // If an awaited server write above throws, control never reaches this local save.
        withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.insertOrUpdate(alarm)
        }
        AnalyticsLogger.logger("Alarm updated" + (if (origin == NONE) " (local)" else "") + " $tag: $alarm")
        Events.AlarmChangedEvent(alarm.alarmid, false).post()
        trace.stop()
    }




    /**
     * Replays every row the DAO marks for upload as an INSERT, so each is sent as a full document.
     * Returns OK_SKIPPED on an empty list.
     */
    suspend fun uploadToServerWhereNeeded(): RestoreResult {
        val trace = TRACE_start("Repo.Alarm.uploadToServerWhereNeeded")
        AnalyticsLogger.logger("Repo.Alarm.uploadToServerWhereNeeded")
        val alarms = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            alarmDao.getAlarmsForUpload()
        }
        if (alarms.isEmpty()) {
            trace.stop()
            return OK_SKIPPED
        }
        for (alarm in alarms) {
            insertOrUpdate("aRepoUpload", alarm, INSERT)
        }

        // checkAndSetNofs changes the alarm in place, so nofs is read after the uploads. For
        // example, with three alarms of which one ends with nofs true, the other two are uploaded
        // and the result is still FAILED.
        val result = if (alarms.any { it.nofs == true }) FAILED else OK_DONE
        trace.stop()
        return result
    }

    /**
     * Room's LiveData runs its query off the main thread by itself, so there is no withContext
     * here. The trace only measures building the LiveData, not the query. A null groupid lists
     * non-instant-alert alarms from all groups.
     */
    fun listableAlarmsLiveData(groupid: String? = null): LiveData<List<Alarm>> {
        val trace = TRACE_start("Repo.Alarm.listableAlarmsLiveData")
        val result = when (groupid) {
            null -> alarmDao.getAlarmsOfNotTypeLive(Alarm.AlarmType.INSTANTALERT.idx)
            else -> alarmDao.getAlarmsGuidOfAndNotTypeLive(Alarm.AlarmType.INSTANTALERT.idx, groupid)
        }
        trace.stop()
        return result
    }

    fun getLive(alarmid: String): LiveData<Alarm?> {
        val trace = TRACE_start("Repo.Alarm.getLive")
        val result = alarmDao.getAlarmLive(alarmid)
        trace.stop()
        return result
    }

    companion object {
        internal fun getDao() = RoomDB.instance("AR.comp").alarmDao()

        internal val dao: AlarmDao
            @JvmName("sharedDao") get() = getDao()

        /**
         * Picks one of two paths from the member count. When mpsize is at or above the remote
         * threshold, the response goes to the Realtime Database buffer and the method returns
         * early. Otherwise only servertime and this user's response key go to Firestore. For
         * example, with a threshold of 10, mpsize 10 takes the buffer path and 9 takes the
         * Firestore path.
         */
        internal suspend fun uploadMyResponseToServer(tag: String, alarm: Alarm, alertIs: String) {
            val trace = TRACE_start("Repo.Alarm.uploadMyResponseToServer")

            if (alarm.mpsize >= RemoteConfig.getConfig().alarmSizeForBuffer) {
                // On the buffer path nofs is only reported as an exception; the push below still
                // happens.
                if (alarm.nofs == true) {
                    AnalyticsLogger.logException(Exception("Több user + nofs! (alarm)"), null, false)
                }
                val w =
                    EventBuffer(alarmid = alarm.alarmid, historyvalue = alertIs)
                FirestoreDB.addStat("addebufA", "eventbuffer", 1, false, 1, true)

                val database = try {
                    DatabaseHolder.initialize()
                    FirebaseDatabase.getInstance()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "getRealtimeDatabase", false)
                    null
                }
                // push() creates a new unique child key, so each response becomes a separate
                // buffer entry.
                database!!.getReference("eventbuffer").push().setValue(w).awaitTask("addebufA")
                trace.stop()
                return
            }


            val localfirestoretrace = TRACE_start("updateMyResponse")
            val t = tag + ("updateMyResponse-" + alarm.idPreview())
            alarm.checkAndSetNofs()
            AnalyticsLogger.logger("History (alarm) mentése Firestoreba" + (if (alarm.nofs == true) " (nofs)" else "") + " $t: ${alarm.alarmid} $alertIs")
            if (alarm.nofs != true) {
                val m = LinkedHashMap<String, Any>()
                m["servertime"] = FieldValue.serverTimestamp() //ilyenkor a Firestoretól kérünk server-time-t, de a helyi tárolásba nem megy bele
                m[Alarm.AlarmKeys.responseOfContributor(Authentication.deviceUser)] = alertIs
                FirestoreDB.addStat("updateMyResponse", "alarms", 1)
                val firestore = try {
                    DatabaseHolder.initialize()
                    FirebaseFirestore.getInstance()
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "getFirestore", false)
                    null
                }
                // update() changes only the keys in m, and Firestore rejects it if the document
                // does not exist. Unlike set with merge, it never creates the document.
                firestore!!.collection("alarms").document(alarm.alarmid).update(m).awaitTask(t)

            }
            localfirestoretrace.stop()

            trace.stop()
        }

        /**
         * Reads every alarm from the given database's DAO, or the default one when db is null.
         * Each alarm is then passed to the scheduler with the current time plus
         * TimeConstants.timeOffset, and localonly is passed along unchanged.
         */
        suspend fun deleteAllWithUnscheduling(localonly: Boolean, db: RoomDB? = null) {
            val trace = TRACE_start("Repo.Alarm.deleteAllWithUnscheduling")
            val alarms = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                (db?.alarmDao() ?: getDao()).getAlarms()
            }
            alarms.forEach {
                AlarmScheduler.deleteAlarm("delall", System.currentTimeMillis() + TimeConstants.timeOffset, it, localonly)
            }
            trace.stop()
        }

        /**
         * Flattens each alarm's memberpuids into one list. A null list adds nothing, and
         * duplicates are kept, so a puid in two alarms appears twice.
         */
        suspend fun getAllMemberPuids(): MutableList<String> {
            val trace = TRACE_start("Repo.Alarm.getAllMemberPuids")
            val list = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                getDao().getAllMemberPuids()
            }
            val result = mutableListOf<String>()
            list.forEach { a ->
                result.addAll(a.memberpuids ?: emptyList())
            }
            trace.stop()
            return result
        }

        /**
         * At least one of active or hiddenArch must be non-null. Each non-null value is written to
         * Room separately, then one event is posted and AlarmSettingsRepository gets both values,
         * nulls included.
         */
        suspend fun setActiveAndHiddenArchOfAlarmOnLocalAndServer(
            alarmid: String,
            active: Alarm.Activation? = null,
            hiddenArch: Boolean? = null
        ) {
            val trace = TRACE_start("Repo.Alarm.setActiveAndHiddenArchOfAlarmOnLocalAndServer")
            if (active == null && hiddenArch == null) {
                trace.stop()
                // error() throws IllegalStateException; the trace is stopped first so it does not
                // stay open.
                error("Menteni valamit?")
            }
            if (active != null) {
                withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                    getDao().updateActivation(alarmid, active)
                }
            }
            if (hiddenArch != null) {
                withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                    getDao().updateHiddenArchive(alarmid, hiddenArch)
                }
            }
            Events.AlarmChangedEvent(alarmid, false).post()
            AlarmSettingsRepository.updateActivationAndHiddenArch(alarmid, active, hiddenArch)
            trace.stop()

        }

        /**
         * Writes this device user's response [event] (stamped with the alarm's version) to the
         * alarm, locally and on the server; see [AlarmRepoSetMyResponseTask].
         */
        suspend fun setMyResponse(alarm: Alarm, event: AlarmEntry, openTransaction: Boolean) {
            val trace = TRACE_start("Repo.Alarm.setMyResponse")
            AlarmRepoSetMyResponseTask(alarm, event, openTransaction)()
            trace.stop()
        }

        /**
         * Changes only the local lastconsumed column; there is no server write on this path.
         */
        suspend fun updateLocalLastConsumed(alarmid: String, lastconsumed: Long) {
            val trace = TRACE_start("Repo.Alarm.updateLocalLastConsumed")
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
                getDao().updateLocalLastConsumed(alarmid, lastconsumed)
            }
            Events.AlarmChangedEvent(alarmid, false).post()
            trace.stop()
        }

    }

    /**
     * When calledByUser is false the result is NONE, a local-only save, whatever isnew is.
     * Otherwise isnew picks INSERT and a non-new alarm picks UPDATE.
     */
    suspend fun insertOrUpdate(tag: String, alarm: Alarm, isnew: Boolean, calledByUser: Boolean) {
        insertOrUpdate(tag, alarm, if (!calledByUser) NONE else if (isnew) INSERT else UPDATE)
    }

}
