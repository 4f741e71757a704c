package app.sync.firestore

import alarmhistory.coroutines.AlarmHistory
import alarmhistory.coroutines.AlarmHistoryRepository
import app.bralatra.data.room.RoomDB
import app.bralatra.navigation.TimeConstants
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import java.util.Date

object AlarmHistoryCollectionFS
{
  private var listener : ListenerRegistration? = null

  // Device user the current listener belongs to; null when unsubscribed, so the next subscribe
  // always runs.
  private var subscribedDuid : String? = null

  private suspend fun handleCollectionChanged(changes: Map<AlarmHistory, DocumentChange.Type>?)
  {
    wrapTask("AlarmHistoryCollectionFS.handleCollectionChanged")
    {
      logEvent("AlarmHistoryColl: changes ${changes?.size}")

      // Entries without a server time and removals are dropped; any empty stage ends the task with
      // nothing written.
      val newItems = changes
        .nullOrEmpty { return@wrapTask }
        .filter { it.key.servertime != null }
        .nullOrEmpty { return@wrapTask }
        .filter { it.value != DocumentChange.Type.REMOVED } //ignore removing alarmhistory
        .nullOrEmpty { return@wrapTask }

      // A large batch is only reported; it is still applied in full.
      if(newItems.size>100) logException(Exception("Huge history collection size: "+newItems.size))
      AlarmHistoryRepository.updateItemsIfKnown(newItems.map{it.key})
    }
  }

  suspend fun clearSubscription(endingSession: Boolean)
  {
    traceTask("AlarmHistoryCollectionFS.clearSubscription")
    {
      // Does nothing when unsubscribed, so a repeated call deletes no local history.
      if(listener != null || subscribedDuid != null)
      {
        logEventWithValue("wta_clearSubscription", "AlarmHistoryCollection")

        listener?.remove()
        listener = null

        // Dropping local history outside sign-out is unexpected, so it is reported.
        if(!endingSession) logException(Exception("alarmHistoryDao().deleteAll() $subscribedDuid"))
        subscribedDuid = null
        ioTask { RoomDB.instance("AHCFS.clearSubscription").alarmHistoryDao().deleteAll() }
      }
    }
  }

  suspend fun subscribeCollection()
  {
    traceTask("AlarmHistoryCollectionFS.subscribeCollection")
    {
      // Runs only when the device user differs from the subscribed one; the old listener and local
      // history are cleared first.
      mutex(
        key = "mtxalarmhistory",
        condition = { subscribedDuid != getDeviceUser() },
        onSet =
        {
          clearSubscription(endingSession = false)

          // without a stored server time, only entries from the last hour are fetched
          val lastServerTime =
            ioTask { RoomDB.instance("AHCFS.subscribeCollection").alarmHistoryDao().getLastServertime() }
              ?: Timestamp(Date(System.currentTimeMillis() + TimeConstants.offsetMillis - 1*60*60*1000L))

          subscribedDuid = getDeviceUser()
          logEventWithValue("wta_subscribeCollection", "AlarmHistoryCollection")

          val duid = getDeviceUser()
          val alarmHistoryCollectionReference =
            getFirestore()!!
              .collection("alarmhistory")
              .whereEqualTo("puids", duid)
              .whereGreaterThan("servertime", lastServerTime)
          listener = alarmHistoryCollectionReference.observeCollection<AlarmHistory>(
            procName = "subscribeAlarmHistoryCollection",
            collectionName = "alarmhistory",
            taskTimeoutSeconds = 5 * 60,
          ) { changes -> handleCollectionChanged(changes) }
        }
      )
    }
  }
}
