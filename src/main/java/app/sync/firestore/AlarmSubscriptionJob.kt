/*
 * Applies one Firestore alarm snapshot to the AlarmCollectionFS repository within a time limit.
 * AlarmSubscriptionJob wraps AlarmRetryJob in a coroutineScope. AlarmRetryJob runs
 * AlarmChangesHandler inside withTimeout and decides how a failure is handled. AlarmChangesHandler
 * records a stat and stops there if the listener sent an error. Otherwise it converts the snapshot
 * to Alarm objects and passes them to the repository while holding a named mutex.
 */
package app.sync.firestore

import alarm.Alarm
import app.bralatra.engine.FirestoreDB
import app.bralatra.engine.Mutex
import app.bralatra.infrastructure.WTApplication
import db.PerformanceTracer
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class AlarmSubscriptionJob(
	private val jobId: String,
	private val timeoutSeconds: Int,
	private val onError: (suspend () -> Unit)?,
	private val operationName: String,
	private val collectionPath: String,
	private val snapshot: QuerySnapshot?,
	private val registration: FirebaseFirestoreException?,
	private val repository: AlarmCollectionFS,
) {
	suspend fun run() {
		coroutineScope {
			AlarmJob.AlarmRetryJob(
				jobId = jobId,
				timeoutSeconds = timeoutSeconds,
				onError = onError,
				operationName = operationName,
				collectionPath = collectionPath,
				snapshot = snapshot,
				registration = registration,
				repository = repository
			).run()
		}
	}

	sealed class AlarmJob {
		class AlarmRetryJob(
			private val jobId: String,
			private val timeoutSeconds: Int,
			private val onError: (suspend () -> Unit)?,
			private val operationName: String,
			private val collectionPath: String,
			private val snapshot: QuerySnapshot?,
			private val registration: FirebaseFirestoreException?,
			private val repository: AlarmCollectionFS,
		) {
			suspend fun run() {
				val jobName = "job-$jobId"
				try {
					// timeoutSeconds is in seconds, so the 300 passed by AlarmSubscriber becomes
					// 300000 ms.
					withTimeout(timeoutSeconds * 1000L) {
						AlarmChangesHandler(
							operationName = operationName,
							collectionPath = collectionPath,
							snapshot = snapshot,
							registration = registration,
							repository = repository
						).run()
					}
				} catch (error: Throwable) {
					// If onError is set, a timeout calls it and returns without reporting. With
					// onError null, as AlarmSubscriber passes, the timeout is rethrown and
					// reported, for example under
					// "job-bg-global(300)-FSobsCol-subscribeAlarmCollection".
					try {
						// Only a timeout goes to onError; anything else is reported under the job name
						if (error is TimeoutCancellationException) {
							onError?.let { callback ->
								callback()
								return
							}
						}

						throw error
					} catch (e: Throwable) {
						WTApplication.reportError(e, jobName, false)
					}
				}
			}
		}

		class AlarmChangesHandler(
			private val operationName: String,
			private val collectionPath: String,
			private val snapshot: QuerySnapshot?,
			private val registration: FirebaseFirestoreException?,
			private val repository: AlarmCollectionFS,
		) {
			suspend fun run() {
				// count is 0 when snapshot is null. coerceAtLeast(1) makes the stat record at
				// least 1, even for an error event or an empty snapshot.
				val count = snapshot?.documentChanges?.size ?: 0
				FirestoreDB.addStat(
					operationName,
					collectionPath,
					3,
					snapshot?.metadata?.isFromCache ?: false,
					count.coerceAtLeast(1)
				)
				// The stat is recorded first, so error events are counted too. After logging, the
				// repository is left untouched.
				registration?.let { error ->
					error.logFirestoreError(operationName)
					return
				}

				val fromFirestore = snapshot?.toObjects(Alarm::class.java)?.filterNotNull()
				// The map is keyed by the converted Alarm, so two changes that convert to equal
				// Alarm objects keep only the last change type.
				val changes = snapshot?.documentChanges
					?.associate { change ->
						change.document.toObject(Alarm::class.java) to change.type
					}
				val isFromCache = snapshot?.metadata?.isFromCache ?: false
				val trace = PerformanceTracer.startTrace("AlarmCollectionFS.handleCollectionChanged")
				Mutex.mutex("AlarmCollectionFS.handleCollectionChanged") {
					repository.applyChanges(fromFirestore, changes, isFromCache)
				}
				trace.stop()
			}
		}
	}

}
