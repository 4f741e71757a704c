/*
 * Keeps one Firestore listener on the "alarmhistory" entries that list the current device user and
 * passes added or modified entries to AlarmHistoryRepository. subscribeCollection first clears any
 * earlier subscription, which also empties the local Room alarm history. It then queries only
 * entries newer than the latest stored server time. listener and subscribedDuid are shared state
 * that clearSubscription resets together.
 */
package app.sync.firestore

import alarmhistory.coroutines.AlarmHistory
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import db.PerformanceTracer
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

object AlarmHistoryCollectionFS
{
  // Handle of the active snapshot listener. clearSubscription removes it and sets it back to null.
  private var listener : ListenerRegistration? = null

  // Device user that the listener was opened for. It is compared with the current user to decide
  // whether to resubscribe.
  private var subscribedDuid : String? = null

  // Errors are reported rather than rethrown, and the finally block stops the trace on every path,
  // including the early returns from nullOrEmpty.
  private suspend fun handleCollectionChanged(changes: Map<AlarmHistory, DocumentChange.Type>?)
  {
    val trace = PerformanceTracer.start("AlarmHistoryCollectionFS.handleCollectionChanged")
    try
    {
      AnalyticsLogger.logToCrashlytics("AlarmHistoryColl: changes ${changes?.size}")

      // Each nullOrEmpty returns from the whole method. For example, a map holding only REMOVED
      // changes stops at the third check, and nothing reaches the repository.
      val newItems = changes
        .nullOrEmpty { return }
        .filter { it.key.servertime != null }
        .nullOrEmpty { return }
        .filter { it.value != DocumentChange.Type.REMOVED } //ignore removing alarmhistory
        .nullOrEmpty { return }

      // More than 100 entries are logged as a non-fatal exception but are still processed.
      if(newItems.size>100) AnalyticsLogger.logException(Exception("Huge history collection size: "+newItems.size), null, false)
      AlarmHistoryRepository.updateItemsIfKnown(newItems.map{it.key})
    }
    catch (e: Throwable)
    {
      WTApplication.reportError(e, "AlarmHistoryCollectionFS.handleCollectionChanged", false)
    }
    finally
    {
      trace.stop()
    }
  }

  /** The map itself when it has entries; otherwise [onEmpty], which leaves the caller. */
  private inline fun <K, V> Map<K, V>?.nullOrEmpty(onEmpty: () -> Nothing): Map<K, V> =
    if (isNullOrEmpty()) onEmpty() else this

  suspend fun clearSubscription(endingSession: Boolean)
  {
    val trace = PerformanceTracer.start("AlarmHistoryCollectionFS.clearSubscription")
    run {
      // When nothing is subscribed, nothing is cleared, including the Room table.
      if(listener != null || subscribedDuid != null)
      {
        AnalyticsLogger.logEventWithValue("wta_clearSubscription", "AlarmHistoryCollection")

        listener?.remove()
        listener = null

        // This is logged only when clearing outside session end, as subscribeCollection does on a
        // user change.
        if(!endingSession) AnalyticsLogger.logException(Exception("alarmHistoryDao().deleteAll() $subscribedDuid"), null, false)
        subscribedDuid = null
        // After this wipe, the next subscription finds no stored server time and uses its one-hour
        // fallback.
        withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { RoomDB.instance("AHCFS.clearSubscription").alarmHistoryDao().deleteAll() }
      }
    }
    trace.stop()
  }

  suspend fun subscribeCollection()
  {
    val trace = PerformanceTracer.start("AlarmHistoryCollectionFS.subscribeCollection")
    run {
      // checkCondition holds only while subscribedDuid differs from the current device user. The
      // fallback time is now plus offsetMillis minus 3,600,000 ms.
      Mutex.mutex(
        "mtxalarmhistory",
        checkCondition = { subscribedDuid != Authentication.getDeviceUser() },
        block =
        {
          clearSubscription(endingSession = false)

          // without a stored server time, only entries from the last hour are fetched
          val lastServerTime =
            withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { RoomDB.instance("AHCFS.subscribeCollection").alarmHistoryDao().getLastServertime() }
              ?: Timestamp(Date(System.currentTimeMillis() + TimeConstants.offsetMillis - 1*60*60*1000L))

          subscribedDuid = Authentication.getDeviceUser()
          AnalyticsLogger.logEventWithValue("wta_subscribeCollection", "AlarmHistoryCollection")

          val duid = Authentication.getDeviceUser()
          // puids is a list, so the entries of this user are those whose list contains it.
          val alarmHistoryCollectionReference =
            DatabaseHolder.getFirestore()!!
              .collection("alarmhistory")
              .whereArrayContains("puids", duid)
              .whereGreaterThan("servertime", lastServerTime)
          listener = alarmHistoryCollectionReference.observeCollection<AlarmHistory>(
            procName = "subscribeAlarmHistoryCollection",
            collectionName = "alarmhistory",
            taskTimeoutSeconds = 5 * 60,
          ) { changes -> handleCollectionChanged(changes) }
        }
      )
    }
    trace.stop()
  }
}
