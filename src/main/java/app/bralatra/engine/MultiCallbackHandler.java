/*
 * One class stands in for many small callbacks: each instance pairs a target object with a kind
 * number, and the interface method that gets invoked decides which handler runs. Methods with a
 * single role ignore kind and just cast target; handle, execute and then(Task) switch on kind, and
 * their default branch takes every number not listed. Each instance must therefore be built with a
 * target whose type fits the method and kind that will be called, or the cast throws
 * ClassCastException.
 */
package app.bralatra.engine;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.navigation.ActivityTracker;

import com.google.android.play.core.review.ReviewInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import abt.AbtException;

import authapi.InternalAuthProvider;

import authinterop.AuthProviderHolder;

import authtoken.AuthTokenListener;
import authtoken.AuthTokenProvider;

import crashlyticslog.CrashlyticsLogger;

import crashlyticsreports.ReportSender;
import crashlyticsreports.SessionReport;

import credentials.AuthCredentialsProvider;

import deferred.Deferred;
import deferred.Provider;

import eventforwarding.EventForwarder;

import eventreceivers.BundleEventReceiver;

import eventstore.EventStore;
import eventstore.SqlEventStore;

import firestoreapi.DocumentSnapshotImpl;
import firestoreapi.QuerySnapshotImpl;

import firestorecore.ViewSnapshot;

import firestorelocal.IndexBackfiller;
import firestorelocal.IndexManager;
import firestorelocal.LocalDocumentsResult;
import firestorelocal.LocalDocumentsView;
import firestorelocal.OverlayCache;

import firestoremodel.Document;
import firestoremodel.DocumentKey;
import firestoremodel.FieldIndex;
import firestoremodel.IndexOffsetValue;
import firestoremodel.MutableDocument;
import firestoremodel.SnapshotVersion;

import firestoremutation.Overlay;

import firestoreremote.RemoteStore;

import firestoreutil.Function;
import firestoreutil.Supplier;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;


import integrity.IntegrityTokenFetcher;
import integrity.NonceResponse;

import integrityapi.IntegrityManager;
import integrityapi.TokenRequest;

import interop.InteropProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;




import remoteconfig.RemoteConfig;

import remoteconfigstorage.ConfigCache;
import remoteconfigstorage.ConfigContainer;
import remoteconfigstorage.ConfigStorageClient;

import com.google.android.play.core.review.ReviewManager;

import reviewflow.ReviewFlowCompleteListener;

import firebase.AnalyticsLogger;

import com.spotify.protocol.client.CallResult;

import com.spotify.android.appremote.api.Connector;

import streams.StreamConnection;

import synchronization.SynchronizationGuard;

import transport.TransportContext;

import uploading.Uploader;
import uploading.WorkInitializer;

/**
 * Shared callback whose behaviour is selected by {@code kind}; {@code target} is the object it works on.
 */
public final class MultiCallbackHandler implements com.google.android.play.core.tasks.OnCompleteListener, OnCompleteListener,
		SynchronizationGuard.CriticalSection, SqlEventStore.StoreFunction, SuccessContinuation, BundleEventReceiver,
		Continuation, Deferred.Handler, Supplier, Function, RemoteStore.Listener, CallResult.ErrorCallback,
		StreamConnection.Listener {
	/**
	 * Chooses the branch in the switching methods and is ignored by all the other methods.
	 */
	public final int kind;
	/**
	 * The object each handler acts on; its required type depends on which method and kind are
	 * used.
	 */
	public final Object target;

	/**
	 * Handles completion of the review-info request. On failure, the task's exception is reported
	 * without rethrowing, or a placeholder exception if the task has none. On success, the review
	 * flow is launched over the currently tracked activity, and anything that launch throws is
	 * logged rather than propagated.
	 */
	@Override
	public final void onComplete(com.google.android.play.core.tasks.Task task) {
		ReviewManager reviewManager = (ReviewManager) target;
		Intrinsics.checkNotNullParameter(reviewManager, "$mgr");
		Intrinsics.checkNotNullParameter(task, "r1");
		if (!task.isSuccessful()) {
			AnalyticsLogger analytics = AnalyticsLogger.INSTANCE;
			Exception exception = task.getException();
			analytics.reportException(exception == null ? new Exception("Ismeretlen review hiba. (1)") : exception, false);
		} else {
			try {
				reviewManager.launchReviewFlow(ActivityTracker.INSTANCE.currentActivity(), (ReviewInfo) task.getResult())
						.addOnCompleteListener(ReviewFlowCompleteListener.INSTANCE);
			} catch (Throwable t) {
				WTApplication.errors.logError(t, "startAppReviewRequest-1", false);
			}
		}
	}

	/**
	 * Handles completion of a task that yields a string. The callback runs only when the result is
	 * non-blank; a null, empty or whitespace-only result is reported just like a failed task, with
	 * a placeholder exception when the task carries none.
	 */
	@Override
	public final void onComplete(Task task) {
		Function1 callback = (Function1) target;
		Intrinsics.checkNotNullParameter(callback, "$callback");
		Intrinsics.checkNotNullParameter(task, "it");
		if (task.isSuccessful()) {
			CharSequence sequence = (CharSequence) task.getResult();
			if (sequence != null && !StringsKt.isBlank(sequence)) {
				Object token = task.getResult();
				Intrinsics.checkNotNullExpressionValue(token, "it.result");
				callback.invoke(token);
				return;
			}
		}
		AnalyticsLogger analytics = AnalyticsLogger.INSTANCE;
		Exception exception = task.getException();
		analytics.reportException(exception == null ? new Exception("firebase msgtoken null result") : exception, false);
	}

	/**
	 * Receives a deferred dependency once it is available and wires it into target. Kind 11 stores
	 * it in a reference. Kind 14 installs an auth provider and subscribes the target's own token
	 * listener. Any other kind stores the provider and subscribes the shared token listener.
	 */
	@Override
	public final void handle(Provider provider) {
		switch (kind) {
			case 11:
				((AuthProviderHolder) target).providerRef.set((InteropProvider) provider.get());
				return;
			case 14: {
				AuthCredentialsProvider credentialsProvider = (AuthCredentialsProvider) target;
				// Locking the credentials provider makes the swap of internalAuthProvider and the
				// listener registration atomic for other code that synchronizes on the same
				// object.
				synchronized (credentialsProvider) {
					InternalAuthProvider authProvider = (InternalAuthProvider) provider.get();
					credentialsProvider.internalAuthProvider = authProvider;
					// A null provider only clears the field; no listener is added.
					if (authProvider != null) {
						authProvider.addIdTokenListener(credentialsProvider.idTokenListener);
					}
					return;
				}
			}
			default: {
				AuthTokenProvider tokenProvider = (AuthTokenProvider) target;
				Objects.requireNonNull(tokenProvider);
				InternalAuthProvider authProvider = (InternalAuthProvider) provider.get();
				tokenProvider.providerRef.set(authProvider);
				authProvider.addIdTokenListener(AuthTokenListener.INSTANCE);
				return;
			}
		}
	}

	/**
	 * Body run inside a synchronization guard. Kind 2 returns the loaded metrics, kind 3 resets
	 * the client metrics and returns null, and any other kind schedules each active transport
	 * context with the value 1 and returns null.
	 */
	@Override
	public final Object execute() {
		switch (kind) {
			case 2:
				return ((EventStore) target).loadMetrics();
			case 3:
				((Uploader) target).clientMetrics.reset();
				return null;
			default: {
				WorkInitializer initializer = (WorkInitializer) target;
				for (TransportContext context : initializer.store.loadActiveContexts()) {
					initializer.scheduler.schedule(context, 1);
				}
				return null;
			}
		}
	}

	/**
	 * Backfills index entries one collection group at a time until the maxDocumentsToProcess
	 * budget is spent, and returns how many documents were processed. For each group it reads
	 * documents past the stored offset, tops up with overlays if budget remains, indexes the
	 * resulting views and advances the group's offset. Example: with a budget of 50, a first group
	 * yielding 20 documents leaves 30; if the next group is null or already seen, the loop stops
	 * and 20 is returned.
	 */
	@Override
	public final Object get() {
		IndexBackfiller backfiller = (IndexBackfiller) target;
		IndexManager indexManager = backfiller.indexManagerSupplier.get();
		// Stops the run if the index manager hands back a group already processed in this call,
		// instead of looping on it.
		HashSet processedCollectionGroups = new HashSet<>();
		int remaining = backfiller.maxDocumentsToProcess;
		while (remaining > 0) {
			String collectionGroup = indexManager.getNextCollectionGroupToUpdate();
			if (collectionGroup == null || processedCollectionGroups.contains(collectionGroup)) {
				break;
			}
			DebugLogger.debug("IndexBackfiller", "Processing collection: %s", collectionGroup);
			IndexManager groupIndexManager = backfiller.indexManagerSupplier.get();
			LocalDocumentsView localDocuments = backfiller.localDocumentsSupplier.get();
			FieldIndex.IndexOffset existingOffset = groupIndexManager.getMinOffset(collectionGroup);
			Map<DocumentKey, MutableDocument> documents =
					localDocuments.remoteDocumentCache.getAll(collectionGroup, existingOffset, remaining);
			Map<DocumentKey, Overlay> overlays;
			// Overlays only use the budget left after remote documents. For example, remaining 50
			// with 45 documents allows at most 5 overlays, and exactly 50 documents fetches none.
			if (remaining - documents.size() > 0) {
				overlays = localDocuments.overlayCache.getOverlays(collectionGroup, existingOffset.getLargestBatchId(),
						remaining - documents.size());
			} else {
				overlays = Collections.emptyMap();
			}
			// Stays -1 when there are no overlays, so the new offset's batch id then falls back to
			// the existing one.
			int largestBatchId = -1;
			for (Overlay overlay : overlays.values()) {
				if (!documents.containsKey(overlay.getKey())) {
					documents.put(overlay.getKey(), localDocuments.getBaseDocument(overlay.getKey(), overlay));
				}
				largestBatchId = Math.max(largestBatchId, overlay.getLargestBatchId());
			}
			localDocuments.populateOverlays(overlays, documents.keySet());
			LocalDocumentsResult result = LocalDocumentsResult.fromOverlayedDocuments(largestBatchId,
					localDocuments.computeViews(documents, overlays, Collections.emptySet()));
			groupIndexManager.updateIndexEntries(result.documents);
			Iterator<Map.Entry<DocumentKey, Document>> iterator = result.documents.iterator();
			// The new offset is the greatest document offset seen and never smaller than the old
			// one, so an empty result keeps the existing read time and key.
			FieldIndex.IndexOffset newOffset = existingOffset;
			while (iterator.hasNext()) {
				FieldIndex.IndexOffset documentOffset = FieldIndex.IndexOffset.fromDocument(iterator.next().getValue());
				if (documentOffset.compareTo(newOffset) > 0) {
					newOffset = documentOffset;
				}
			}
			SnapshotVersion readTime = newOffset.getReadTime();
			DocumentKey documentKey = newOffset.getDocumentKey();
			int max = Math.max(result.batchId, existingOffset.getLargestBatchId());
			IndexOffsetValue updatedOffset = new IndexOffsetValue(readTime, documentKey, max);
			DebugLogger.debug("IndexBackfiller", "Updating offset: %s", updatedOffset);
			groupIndexManager.updateCollectionGroup(collectionGroup, updatedOffset);
			// Documents added from overlays count against the budget too. Since overlays are
			// capped by what remains, the budget reaches zero at most.
			remaining -= result.documents.size();
			processedCollectionGroups.add(collectionGroup);
		}
		return backfiller.maxDocumentsToProcess - remaining;
	}

	/**
	 * Continues after a nonce response by requesting an integrity token for that nonce and the
	 * project number. projectNumber is parsed on every call, so a non-numeric value throws
	 * NumberFormatException, and a null nonce throws NullPointerException with "Null nonce".
	 */
	@Override
	public final Task then(Object o) {
		IntegrityTokenFetcher fetcher = (IntegrityTokenFetcher) target;
		NonceResponse response = (NonceResponse) o;
		IntegrityManager integrityManager = fetcher.integrityManager;
		Long projectNumber = Long.parseLong(fetcher.projectNumber);
		String nonce = response.nonce;
		Objects.requireNonNull(nonce, "Null nonce");
		return integrityManager.requestIntegrityToken(new TokenRequest(nonce, projectNumber));
	}

	/**
	 * Continuation over a finished task, chosen by kind. Kind 8 handles a crash report enqueue, 9
	 * releases a latch, 10 forwards the outcome, and 12 and 13 wrap the result in snapshots. Any
	 * other kind finishes a remote config activation. Kind 8 and the default return a Boolean
	 * success flag; the other kinds return null or the snapshot.
	 */
	@Override
	public final Object then(Task task) {
		boolean success = true;
		switch (kind) {
			case 8: {
				Objects.requireNonNull((ReportSender) target);
				if (task.isSuccessful()) {
					SessionReport report = (SessionReport) task.getResult();
					CrashlyticsLogger logger = CrashlyticsLogger.INSTANCE;
					logger.debug(new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
							.append(report.getSessionId()).toString());
					File file = report.getReportFile();
					// The report file is deleted only after a successful enqueue; a failed enqueue
					// leaves it on disk and returns false.
					if (file.delete()) {
						logger.debug(new StringBuilder("Deleted report file: ").append(file.getPath()).toString());
					} else {
						logger.warn(new StringBuilder("Crashlytics could not delete report file: ")
								.append(file.getPath()).toString(), null);
					}
				} else {
					Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
							task.getException());
					success = false;
				}
				return success;
			}
			case 9: {
				// Counts down whether or not the task succeeded, so a waiting thread is released
				// either way.
				CountDownLatch latch = (CountDownLatch) target;
				latch.countDown();
				return null;
			}
			case 10: {
				TaskCompletionSource completionSource = (TaskCompletionSource) target;
				if (task.isSuccessful()) {
					completionSource.setResult(task.getResult());
				} else {
					Exception exception = task.getException();
					// An unsuccessful task must carry an exception; otherwise this throws instead
					// of failing the completion source.
					Objects.requireNonNull(exception);
					completionSource.setException(exception);
				}
				return null;
			}
			case 12: {
				com.google.firebase.firestore.DocumentReference reference = (com.google.firebase.firestore.DocumentReference) target;
				Objects.requireNonNull(reference);
				Document document = (Document) task.getResult();
				// A missing document is treated as having no pending writes.
				boolean hasPendingWrites = document != null && document.hasPendingWrites();
				return new DocumentSnapshotImpl(reference.b, reference.a, document, true, hasPendingWrites);
			}
			case 13: {
				com.google.firebase.firestore.Query query = (com.google.firebase.firestore.Query) target;
				return new QuerySnapshotImpl(new com.google.firebase.firestore.Query(query.a, query.b),
						(ViewSnapshot) task.getResult(), query.b);
			}
			default: {
				RemoteConfig remoteConfig = (RemoteConfig) target;
				Objects.requireNonNull(remoteConfig);
				if (task.isSuccessful()) {
					// The fetched configs are now the activated ones, so the fetched cache and its
					// file are both cleared, each under its own object's lock.
					ConfigCache configCache = remoteConfig.fetchedConfigsCache;
					synchronized (configCache) {
						configCache.cachedContainerTask = (Task) Tasks.forResult(null);
					}
					ConfigStorageClient storageClient = configCache.storageClient;
					synchronized (storageClient) {
						storageClient.context.deleteFile(storageClient.fileName);
					}
					// success stays true even when the activated container is null; that case is
					// only logged.
					if (task.getResult() != null) {
						JSONArray abtExperiments = ((ConfigContainer) task.getResult()).abtExperiments;
						// Experiment parse or update errors are logged and swallowed, so they
						// never turn success into false.
						if (remoteConfig.abt != null) {
							try {
								List<Map<String, String>> list = RemoteConfig.toExperimentInfoMaps(abtExperiments);
								remoteConfig.abt.replaceAllExperiments(list);
							} catch (JSONException e) {
								Log.e("FirebaseRemoteConfig",
										"Could not parse ABT experiments from the JSON response.", e);
							} catch (AbtException e) {
								Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
							}
						}
					} else {
						Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
					}
				} else {
					success = false;
				}
				return success;
			}
		}
	}

	/**
	 * No range is checked, so an unlisted kind falls through to each switch's default branch.
	 */
	public MultiCallbackHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Row mapper for overlay queries: column 0 must hold the encoded overlay bytes and column 1
	 * the int that decodeOverlay takes with them.
	 */
	@Override
	public final Object apply(Object o) {
		OverlayCache overlayCache = (OverlayCache) target;
		Cursor cursor = (Cursor) o;
		Objects.requireNonNull(overlayCache);
		return overlayCache.decodeOverlay(cursor.getBlob(0), cursor.getInt(1));
	}

	/**
	 * Passes a remote call error on to the connection listener as a failure.
	 */
	@Override
	public final void onError(Throwable error) {
		((Connector.ConnectionListener) target).onFailure(error);
	}

	/**
	 * Relays each bundle unchanged to the forwarder's receiver.
	 */
	@Override
	public final void onEvent(Bundle bundle) {
		((EventForwarder) target).receiver.onEvent(bundle);
	}
}
