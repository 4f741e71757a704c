/*
 * Keeps the local Room membership table and its alarm settings in line with Firestore membership
 * snapshots. The first snapshot after a reset goes through initCollection, which compares the
 * whole list against Room. Later snapshots apply only the per-document changes. Any change that
 * touches data is followed by a partner-index check under the "mtxprofileindexdoc" mutex.
 * clearSubscription removes the listener and resets the init flag, so the next snapshot runs a
 * full init again.
 */
package app.sync.firestore

import alarm.settings.AlarmSettings
import alarm.settings.AlarmSettings.AlarmLevel
import alarm.settings.AlarmSettingsRepository
import alarmscheduler.coroutines.AlarmScheduler
import firebase.AnalyticsLogger
import firebase.AnalyticsLogger.Analytics
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.WTApplication.Companion.coroutineErrorHandler
import app.bralatra.navigation.TimeConstants
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import membership.Membership
import membership.MembershipDao
import app.bralatra.data.toMillis

object MembershipCollectionFS{
    var listenerRegistration: ListenerRegistration? = null
    var collectionKey: String? = null
    /**
     * Set after the first full snapshot is handled and reset by clearSubscription; while false, a
     * snapshot without skipInit is treated as the initial load.
     */
    private var collectionInitialized = false

    /**
     * Subscribes to the memberships of the signed-in device user; serialised under its own
     * "mtxmemberships" mutex.
     */
    suspend fun subscribeCollection() {
        Mutex.mutex("mtxmemberships") {
            subscribeCollectionStarter()
        }
    }

    internal suspend fun clearSubscription(keepInRoomDB: Boolean ){
        val trace = PerformanceTracer.start("MembershipCollectionFS.clearSubscription")
        // Cleanup runs only when a listener or key is present, so repeated calls after the first
        // do nothing beyond the trace.
        if( listenerRegistration!=null ||  collectionKey!=null){
            Analytics.logEventWithValue("wta_clearSubscription", "MembershipCollection")
            listenerRegistration?.remove()
            listenerRegistration = null
            if(!keepInRoomDB){
                Analytics.logException(Exception("membershipDao().deleteAll() $collectionKey"))
            }
            collectionKey = null
            // Resetting the flag makes the next snapshot rebuild state through initCollection
            // instead of applying deltas.
            collectionInitialized = false
            withContext(Dispatchers.IO + coroutineErrorHandler){
                RoomDB.instance("MCFS.clear1").membershipDao().deleteAll()
                RoomDB.instance("MCFS.clear2").alarmSettingsDao().delete(AlarmLevel.MEMBERSHIP)
            }
        }
        trace.stop()
    }

    // skipInit: handle as an update even before the collection was initialized, without rescheduling added memberships
    suspend fun handleCollectionChanged(memberships: List<Membership>?, changes: Map<Membership, DocumentChange.Type>?, skipInit: Boolean) {
        val trace = PerformanceTracer.start("MembershipCollectionFS.handleCollectionChanged")
        try {
            // A null list is only logged; no Room or alarm state is touched and the init flag
            // stays unchanged.
            if (memberships == null) {
                Analytics.logException(Exception("NULL memberships"))
            } else if (!collectionInitialized && !skipInit) {
                AnalyticsLogger.Analytics.logToCrashlytics("MembershipColl init: changes ${changes?.size}, sum ${memberships.size}")
                initCollection(memberships)
                collectionInitialized = true
            } else {
                AnalyticsLogger.Analytics.logToCrashlytics("MembershipColl update: changes ${changes?.size}, sum ${memberships.size}")

                if (!changes.isNullOrEmpty()) {
                    var actuallyChanged = false
                    // Only entries with a servertime are applied; actuallyChanged is true exactly
                    // when this filtered map is non-empty. For example, {A: ADDED with servertime,
                    // B: MODIFIED without} stores only A.
                    val changesWithServertime = changes.filter {
                        val hasServertime = it.key.servertime != null
                        if (hasServertime) {
                            actuallyChanged = true
                        }
                        hasServertime
                    }

                    if (actuallyChanged) {
                        val dao = RoomDB.instance("MCFS.handleCollectionChanged").membershipDao()

                        changesWithServertime.forEach { m: Map.Entry<Membership, DocumentChange.Type> ->
                            try {
                                if (m.value == DocumentChange.Type.REMOVED) {
                                    handleDeletedMembership(dao, m.key.puid, m.key.guid())
                                } else {
                                    // Alarms are rescheduled only for ADDED documents outside
                                    // skipInit mode; MODIFIED entries just update Room and
                                    // settings.
                                    handleAddedMembership(dao, m.key, !skipInit && m.value == DocumentChange.Type.ADDED)
                                }
                            } catch (t: Throwable) {
                                WTApplication.reportError(t, "membershipChanges")
                            }
                        }

                        val itemMthChecked = PerformanceTracer.start("checkMyPartnerIndex")
                        Mutex.mutex("mtxprofileindexdoc") {
                            ProfileIndexFS.checkMyPartnerIndexTask()
                        }
                        itemMthChecked.stop()
                    }
                }
            }
        } catch (t: Throwable) {
            WTApplication.reportError(t, "MembershipCollectionFS.handleCollectionChanged")
        }
        trace.stop()
    }

    /**
     * Writes the membership to Room on the IO dispatcher, derives its AlarmSettings and stores
     * them, then optionally resets the scheduler for its guid.
     */
    suspend fun handleAddedMembership(dao: MembershipDao, m: Membership, shallReScheduleNext: Boolean){
        val trace = PerformanceTracer.start("MembershipCollectionFS.handleAddedMembership")
        withContext(Dispatchers.IO + coroutineErrorHandler) {
            dao.insertOrUpdate(m)
        }
        val settings = AlarmSettings.settings(m)
        AlarmSettingsRepository.insertOrUpdate("addedMmbs",settings,false)

        if(shallReScheduleNext){
            AlarmScheduler.resetWhenMembershipChanged("nNew", m.guid())
        }
        trace.stop()
    }

    /**
     * Mirror of handleAddedMembership: removes the Room row and the membership's alarm settings by
     * puid, and always resets the scheduler for the guid.
     */
    suspend fun handleDeletedMembership(dao: MembershipDao, puid: String, guid: String){
        val trace = PerformanceTracer.start("MembershipCollectionFS.handleDeletedMembership")
        withContext(Dispatchers.IO + coroutineErrorHandler){
            dao.delete(puid)
        }
        AlarmSettingsRepository.deleteOfMembership(puid)
        AlarmScheduler.resetWhenMembershipChanged("del", guid )
        trace.stop()
    }

    private suspend fun initCollection(changes: List<Membership>){
        val trace = PerformanceTracer.start("MembershipCollectionFS.initCollection")
        var someDataChanged = 0
        val dao = RoomDB.instance("MCFS.initCollection").membershipDao()
        val lastServertime: Long = withContext(Dispatchers.IO + coroutineErrorHandler){
            // With no stored servertime the threshold is 0, so every membership in the snapshot
            // passes the filter below.
            dao.getLastServertime()?.toMillis() ?: 0
        }
        val previousMemberships =  withContext(Dispatchers.IO + coroutineErrorHandler){
            dao.getPuids()
        }

        Analytics.logEventWithValue("wta_initCollection", "MembershipCollection")
        changes.filter{
            // A missing servertime counts as now plus OFFSET_MILLIS. For example, with
            // lastServertime 1000, servertimes 900 and 1500 give skip and store.
            val t: Long = it.servertime?.toMillis() ?: (System.currentTimeMillis() + TimeConstants.OFFSET_MILLIS)
            t>lastServertime
        }.forEach{ m: Membership ->
            val somethingChanged = m.puid !in previousMemberships
            handleAddedMembership(dao, m, somethingChanged)
            someDataChanged++
        }

        val previousPuids = previousMemberships
        val changePuids = changes.map{it.puid}.toList()
        // Puids held locally but absent from the snapshot are removed; for example, previous
        // [a,b,c] and snapshot [a,c] gives [b].
        val deleteable = previousPuids - changePuids
        if(deleteable.isNotEmpty()){
            deleteable.forEach{ m: String ->
                val n: Membership? = withContext(Dispatchers.IO + coroutineErrorHandler) { dao.getByPuid(m) }
                if(n!=null){
                    handleDeletedMembership(dao, m, n.guid())
                    someDataChanged++
                }
            }
            Analytics.logToCrashlytics("${deleteable.size} memberships deleted at initCollection.")
        }
        // The partner-index check runs only if at least one membership was stored or deleted
        // during init.
        if(someDataChanged>0){
            val itemMthChecked = PerformanceTracer.start("checkMyPartnerIndex")
            Mutex.mutex("mtxprofileindexdoc") {
                ProfileIndexFS.checkMyPartnerIndexTask()
            }
            itemMthChecked.stop()
        }
        trace.stop()
    }
}
