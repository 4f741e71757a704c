/*
 * Subscribes the device user to "profileindex" documents whose "partners" array contains their id
 * and whose servertime is later than the newest one stored locally. Each snapshot goes to
 * ProfileSubscribeContinuation in arrival order. run clears the old subscription and loads the
 * servertime cutoff from Room on the IO dispatcher. It then sets the user id, logs analytics and
 * stores the listener registration on ProfileIndexCollectionFS.
 */
package app.sync.firestore

import app.bralatra.data.room.RoomDB
import app.bralatra.infrastructure.WTApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Filter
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
import kotlinx.coroutines.withContext

class ProfileIndexSubscriber {
	suspend fun run() {

		ProfileIndexCollectionFS.clearSubscription(false)

		// The cutoff must be loaded before the query is built, because the filter below compares
		// against it.
		val lastServertime = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
			LastServerTimeLoader().load()
		}

		ProfileIndexCollectionFS.userId = Authentication.getDeviceUser()
		AnalyticsLogger.Analytics.logEventWithValue("wta_subscribeCollection", "ProfileIndex")
		val currentuser: String = Authentication.getDeviceUser()
		val firestore = try {
			DatabaseHolder.initialize()
			FirebaseFirestore.getInstance()
		} catch (t: Throwable) {
			WTApplication.reportError(t, "getFirestore", false)
			null
		}
		val docRef = firestore!!.collection("profileindex")
			.whereArrayContains("partners", currentuser)
		// greaterThan is strict, so a document whose servertime equals the stored maximum is not
		// delivered again.
		val filter = Filter
			.greaterThan(FieldPath.of("servertime"), lastServertime)
		ProfileIndexCollectionFS.listenerRegistration =
			docRef
				.where(filter)
				.addSnapshotListener(ProfileIndexListener())
	}

	class LastServerTimeLoader {
		suspend fun load(): Timestamp {
			val lastserver = RoomDB.instance("PICFS.subscribe").profileDao().getLastServertime()

			// With nothing stored, Timestamp(0, 0) is the epoch, so every document with a later
			// servertime passes the filter on the first run.
			return lastserver ?: Timestamp(0, 0)

		}
	}

	class ProfileIndexListener : EventListener<QuerySnapshot> {
		/**
		 * As in AlarmListener, this holds the tail of the coroutine chain, which the next event
		 * joins before running.
		 */
		private var lastJob: Job? = null

		override fun onEvent(
			value: QuerySnapshot?,
			error: FirebaseFirestoreException?,
		) {
			val jobtag = "bg-" + "global(" + 300 + ")-" + "FSobsCol-subscribeProfileIndexCollection"
			// Each event gets its own coroutine in GlobalScope, not tied to this subscriber, so
			// onEvent returns at once. Each coroutine waits for the previous one so snapshots apply
			// in arrival order.
			val previous = lastJob
			lastJob = GlobalScope.launch(Dispatchers.Default + WTApplication.coroutineErrorHandler) {
				previous?.join()
				ProfileSubscribeContinuation(
					jobtag,
					300,
					null,
					"subscribeProfileIndexCollection",
					"profileindex",
					value,
					error,
					ProfileIndexCollectionFS
				).invoke()
			}
		}
	}

}
