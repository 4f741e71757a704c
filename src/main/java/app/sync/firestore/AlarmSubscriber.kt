/*
 * Subscribes the device user to Firestore alarm documents whose "memberpuids" array contains their
 * id, and feeds each snapshot into AlarmCollectionFS. run clears the earlier subscription, records
 * the user as the subscription name, logs an analytics event, and stores the new listener
 * registration on AlarmCollectionFS. AlarmListener turns each snapshot event into one background
 * coroutine that joins the one before it. Each coroutine hands the snapshot and any listener error
 * to AlarmSubscriptionJob, which has a 300-second limit.
 */
package app.sync.firestore

import app.bralatra.infrastructure.WTApplication
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import firebase.AnalyticsLogger
import firebase.Authentication
import firebase.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlarmSubscriber {

	suspend fun run() {
		// Clear any existing subscription
		AlarmCollectionFS.clearSubscription(false)


		// Initialize subscription
		AlarmCollectionFS.subscriptionName = Authentication.getDeviceUser()
		AnalyticsLogger.Analytics.logEventWithValue("wta_subscribeCollection", "AlarmCollection")

		val currentUserId: String = Authentication.getDeviceUser()

		// Get Firestore instance
		val firestoreDb = try {
			DatabaseHolder.initialize()
			FirebaseFirestore.getInstance()
		} catch (t: Throwable) {
			WTApplication.reportError(t, "getFirestore", false)
			null
		}

		// Create query
		val alarmsQuery = firestoreDb!!.collection("alarms")
			.whereArrayContains("memberpuids", currentUserId)

		// Register listener
		AlarmCollectionFS.listenerRegistration =
			alarmsQuery.addSnapshotListener(AlarmListener())
	}


	class AlarmListener : EventListener<QuerySnapshot> {
		/**
		 * lastJob holds the newest coroutine in the chain, so the next event can join it. It is
		 * read and replaced only inside onEvent.
		 */
		private var lastJob: Job? = null

		override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
			val jobtag = "bg-" + "global(" + 300 + ")-" + "FSobsCol-subscribeAlarmCollection"
			// Each event hands off to a coroutine on Dispatchers.Default so onEvent returns at
			// once. Each coroutine waits for the previous one so snapshots apply in arrival order.
			val previous = lastJob
			lastJob = GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
				previous?.join()
				AlarmSubscriptionJob(
					jobId = jobtag,
					timeoutSeconds = 300,
					onError = null,
					operationName = "subscribeAlarmCollection",
					collectionPath = "alarms",
					snapshot = value,
					registration = error,
					repository = AlarmCollectionFS
				).run()
			}
		}
	}
}
