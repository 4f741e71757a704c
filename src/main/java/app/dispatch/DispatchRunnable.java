/*
 * Runs one of several small deferred actions, picked by classType, on a thread chosen by whoever
 * schedules it. The three Object fields carry arguments, and each branch casts them to the types
 * it needs, so the constructor's classType and argument order must match. Branches can notify a
 * query callback, write mutations locally and register their completion source, allocate a query
 * target, pass data to session or gauge managers, deliver a config value, or forward a network
 * response. The mutation branch alone changes shared state, touching the sync engine's per-user
 * callback map and local store.
 */
package app.dispatch;

import android.content.Context;

import app.network.Callback;
import app.network.ExecutorCallAdapterFactory;
import app.network.Response;

import client.ClientRunner;
import client.SyncEngine;
import client.Target;

import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import config.ConfigValues;
import config.ParameterHandler;

import events.PairConsumer;

import gauges.AppState;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import localstore.LocalStore;
import localstore.LocalStoreTask;
import localstore.LocalWriteResult;
import localstore.SettingsCheckAction;
import localstore.TargetData;

import mutation.Mutation;

import perf.SessionData;

import tasks.TaskSource;

import com.google.firebase.Timestamp;

public final class DispatchRunnable implements Runnable {

    public final int classType;
    public final Object target;
    public final Object extra;
    public final Object payload;

    public DispatchRunnable(Object target,
                            Object extra,
                            Object payload,
                            int classType) {
        // classType picks the branch in run; any value not listed there delivers a network
        // response.
        this.classType = classType;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * classType 1 stores the mutations in payload and the completion source in extra, the slots
     * writeMutations reads.
     */
    public DispatchRunnable(ClientRunner rr, List baseMutations, TaskSource source) {
        classType = 1;
        this.target = rr;
        this.payload = baseMutations;
        this.extra = source;
    }

    @Override
    public void run() {
        switch (classType) {
            case 0:
                notifyQueryCallback();
                break;
            case 1:
                writeMutations();
                break;
            case 2:
                allocateQuery();
                break;
            case 3:
                updatePerfSession();
                break;
            case 4:
                updateGauges();
                break;
            case 5:
                deliverConfig();
                break;
            default:
                deliverResponse();
                break;
        }
    }

    private void notifyQueryCallback() {
        QueryCallbackHolder holder = (QueryCallbackHolder) target;
        BadgeItemNameMainBinding.QueryCallback listener = holder.listener;
        listener.onQuery();
    }

    private void writeMutations() {
        ClientRunner client = (ClientRunner) target;
        List mutations = (List) payload;
        TaskSource source = (TaskSource) extra;

        SyncEngine syncEngine = client.syncEngine;
        // Checks that this call is allowed where it runs before any local state is changed.
        syncEngine.assertCallback("writeMutations");
        LocalStore localStore = syncEngine.localStore;
        Timestamp localWriteTime = Timestamp.now();
        HashSet keys = new HashSet<>();
        // Each mutation's document key is collected; a HashSet collapses repeated keys into one.
        for (Mutation mutation : (List<Mutation>) mutations) {
            keys.add(mutation.key);
        }
        // The local write runs as one transaction and returns the new batch id and the changed
        // documents.
        LocalWriteResult result = (LocalWriteResult) localStore.persistence.runTransaction("Locally write mutations",
                new LocalStoreTask(localStore, keys, mutations, localWriteTime, 0));
        int batchId = result.batchId;
        // callbacks are kept per user so that they can be dropped on user change
        Map indicesForUser = (Map) syncEngine.userCallbacks.get(syncEngine.currentUser);
        if (indicesForUser == null) {
            indicesForUser = new HashMap<>();
            syncEngine.userCallbacks.put(syncEngine.currentUser, indicesForUser);
        }
        // The source is registered under the batch id before the write pipeline is filled, so it
        // is already stored when the batch is sent.
        indicesForUser.put(batchId, source);
        // Local views are refreshed from the locally applied changes without waiting for the
        // server.
        syncEngine.emitNewSnapshots(result.changes, null);
        syncEngine.remoteStore.fillWritePipeline();
    }

    private void allocateQuery() {
        LocalStore localStore = (LocalStore) target;
        Target base = (Target) payload;
        LocalStore.AllocateQueryHolder qSE = (LocalStore.AllocateQueryHolder) extra;
        // The new target id is stored on the holder as well as used here, so the caller can read
        // it back after this runs.
        int targetId = qSE.targetId = localStore.targetIdGenerator.next();
        // The target data records the current sequence number and the LISTEN purpose, and the
        // holder keeps it as its cached value.
        TargetData targetData = qSE.cached = new TargetData(base, targetId,
                localStore.persistence.referenceDelegate().currentSequenceNumber(), SettingsCheckAction.LISTEN);
        localStore.targetCache.addTargetData(targetData);
    }

    private void updatePerfSession() {
        SessionManager sm = (SessionManager) target;
        Context context = (Context) extra;
        SessionData applicationInfo = (SessionData) payload;
        SessionManager.b(sm, context, applicationInfo);
    }

    private void updateGauges() {
        GaugeManager gm = (GaugeManager) target;
        String str = (String) extra;
        AppState appStateUpdateHandler = (AppState) payload;
        GaugeManager.a(gm, str, appStateUpdateHandler);
    }

    private void deliverConfig() {
        PairConsumer subscriber = (PairConsumer) target;
        String topic = (String) extra;
        ConfigValues unitTests = (ConfigValues) payload;
        Pattern TOPIC_MESSAGE_TRANSFORMER = ParameterHandler.PATTERN;
        // Passes the topic and its config values straight to the subscriber.
        subscriber.accept(topic, unitTests);
    }

    private void deliverResponse() {
        ExecutorCallAdapterFactory.ExecutorCall.ForwardingCallback rclrq =
                (ExecutorCallAdapterFactory.ExecutorCall.ForwardingCallback) target;
        Callback upStreamOverloadsListener = (Callback) extra;
        Response cache = (Response) payload;
        // A call canceled after its response arrived still reports failure with an
        // IOException("Canceled") and never delivers the response.
        boolean canceled = rclrq.outer.delegate.isCanceled();
        ExecutorCallAdapterFactory.ExecutorCall call = rclrq.outer;
        if (canceled) {
            upStreamOverloadsListener.onFailure(call, new IOException("Canceled"));
        } else {
            upStreamOverloadsListener.onResponse(call, cache);
        }
    }
}
