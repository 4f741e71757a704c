/*
 * Bundles many unrelated jobs behind one int kind and two untyped slots, primary and secondary,
 * whose types depend on the constructor that filled them. get and then pick their branch from
 * kind, while the other methods simply cast the slots to the types they expect, so a method must
 * only be called on a holder built for its purpose. The kind-15 holder keeps document references
 * in two sorted sets that addReference and removeReference always update as a pair. Other holders
 * read a Path and write tree to compute cache nodes, or wrap resources, preferences, log tags,
 * marker files, review flows or JSON decoding.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import app.network.Converter;
import app.bralatra.lite.R;

import assembly.ContextModule;

import buffer.BufferedSource;

import collection.SortedKeySet;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import continuations.MessengerContinuation;

import core.CompoundWrite;
import core.MessageDialogStartJob;
import core.Path;

import helpers.Helpers;

import http.MediaType;
import http.ResponseBody;

import inject.Dependencies;
import inject.Provider;

import java.io.CharConversionException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import json.JsonAdapter;
import json.JsonIoException;
import json.JsonMapper;

import jsonstream.JsonReader;

import localstore.DocumentReference;
import localstore.ReferenceSource;

import logging.PlayLogger;

import model.DocumentKey;

import persistence.FileStore;

import playcore.PackSession;
import playcore.SessionTracker;
import playcore.TaskRunnable;
import playcore.ValueSupplier;

import playtasks.CompletionListener;
import playtasks.PlayTask;
import playtasks.PlayTaskSource;

import requests.RequestDeduplicator;

import review.ResultReceiverBridge;
import review.ReviewException;
import review.ReviewService;

import rpc.RpcClient;

import service.ServiceClient;

import snapshot.ChildKey;
import snapshot.EmptyNode;
import snapshot.IndexedNode;
import snapshot.NamedNode;
import snapshot.Node;

import status.StatusRules;

import tasks.Continuation;
import com.google.android.gms.tasks.Task;

import utilities.Assertions;
import utilities.ImmutableTree;

import view.CacheNode;

public final class DispatchHolder implements Continuation, ValueSupplier, Provider, CompletionListener, ReferenceSource, Converter {
    /**
     * Chooses the branch in get and then, and records which constructor built the holder.
     */
    public int kind;
    public Object primary;
    public Object secondary;

    /**
     * Kind 15 holds two reference sets ordered by key and by target id; every other kind holds two maps.
     */
    public DispatchHolder(int length) {
        // A kind of 3 (or any value other than 15) gets two empty hash maps instead of the sorted
        // sets.
        kind = length;
        if (kind != 15) {
            primary = new HashMap<String, Object>();
            secondary = new HashMap<Object, Object>();
        } else {
            DocumentReference.Order minKey = DocumentReference.BY_KEY;
            DocumentReference.Order maxKey = DocumentReference.BY_TARGET_ID;
            // Both sets start empty; the key order serves containsKey, and the target-id order
            // serves the per-target queries.
            primary = new SortedKeySet<>(Collections.<DocumentReference>emptyList(), minKey);
            secondary = new SortedKeySet<>(Collections.<DocumentReference>emptyList(), maxKey);
        }
    }

    @Override
    public final Object convert(Object value) throws IOException {
        // Expects primary to hold the JsonMapper and secondary the JsonAdapter for the target
        // type.
        ResponseBody body = (ResponseBody) value;
        JsonMapper mapper = (JsonMapper) primary;
        ResponseBody.CharsetReader reader = body.reader;
        // The decoding reader is cached on the body, so a second conversion of the same body
        // reuses it instead of building another.
        if (reader == null) {
            BufferedSource source = body.source();
            MediaType contentType = body.contentType();
            // UTF-8 is used when the response has no content type, no charset, or a charset name
            // that Charset.forName rejects with an IllegalArgumentException.
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                try {
                    String charsetName = contentType.charset;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
            reader = new ResponseBody.CharsetReader(source, charset);
            body.reader = reader;
        }
        JsonReader jsonReader = new JsonReader(reader);
        // Copies the mapper's leniency so this reader accepts the same relaxed syntax as the
        // mapper.
        jsonReader.lenient = mapper.lenient;
        Object result;
        try {
            result = ((JsonAdapter) secondary).read(jsonReader);
            // 10 marks the end of the document
            if (jsonReader.peek() != 10) {
                // Trailing content after a complete value is treated as an error, not ignored.
                throw new JsonIoException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether reading succeeds or throws.
            body.close();
        }
        return result;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 4:
                // Kind 4 holds a SessionTracker and a Bundle; all other kinds are treated as two
                // Providers.
                return checkSessionUpdate();
            default:
                return createModule();
        }
    }

    private Object checkSessionUpdate() {
        SessionTracker tracker = (SessionTracker) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        int sessionId = bundle.getInt("session_id");
        // A session id of 0, or an id the tracker does not know, falls through and returns TRUE.
        if (sessionId != 0) {
            HashMap sessions = tracker.sessions;
            Integer key = sessionId;
            if (sessions.containsKey(key)) {
                PackSession session = (PackSession) tracker.sessions.get(key);
                // A tracked session whose stored status is 6 always yields FALSE, whatever the
                // bundle says.
                if (session.state.status == 6) {
                    return Boolean.FALSE;
                }
                int status = bundle.getInt(androidx.activity.q_2.t("status", SessionTracker.keySuffix(bundle)));
                // Otherwise the result is the negation of isStale for the stored status and the
                // status read from the bundle.
                return !StatusRules.isStale(session.state.status, status);
            }
        }
        return Boolean.TRUE;
    }

    private Object createModule() {
        // Both providers are asked on every call, so each call builds a new ContextModule.
        Object context = ((Provider) primary).get();
        Dependencies dependencies = (Dependencies) ((Provider) secondary).get();
        return new ContextModule((Context) context, dependencies);
    }

    /**
     * Prefers a complete write at the child path; without one, the cached child is used with
     * pending writes applied, but only when the cache is complete for that child; otherwise null.
     */
    public final Node completeChild(ChildKey childKey, CacheNode cache) {
        MessageDialogStartJob writeTree = (MessageDialogStartJob) secondary;
        Path path = (Path) primary;
        Path childPath = path.child(childKey);
        Node node = writeTree.writes.completeNodeAt(childPath);
        if (node == null) {
            if (cache.isCompleteForChild(childKey)) {
                node = writeTree.writes.childWrite(childPath).apply(cache.indexedNode.node.getImmediateChild(childKey));
            } else {
                node = null;
            }
        }
        return node;
    }

    public final Node completeEventChildren(Node serverChildren) {
        MessageDialogStartJob writeTree = (MessageDialogStartJob) secondary;
        Path path = (Path) primary;
        // Children are added one at a time to an initially empty node, so later updates for the
        // same name replace earlier ones.
        Node children = EmptyNode.EMPTY;
        Node topLevel = writeTree.writes.completeNodeAt(path);
        if (topLevel != null) {
            // A complete write at this path wins outright; a leaf there contributes no children,
            // so the result stays empty.
            if (!topLevel.isLeafNode()) {
                for (NamedNode child : topLevel) {
                    children = children.updateImmediateChild(child.name, child.node);
                }
            }
        } else {
            CompoundWrite merge = writeTree.writes.childWrite(path);
            // Each server child gets the merge's writes for its own name applied, e.g. server
            // child a with a pending write at a/b comes out with b overwritten.
            for (NamedNode child : serverChildren) {
                Node node = merge.childWrite(new Path(child.name)).apply(child.node);
                children = children.updateImmediateChild(child.name, node);
            }
            ArrayList list = new ArrayList<>();
            ImmutableTree tree = merge.tree;
            Object value = tree.value;
            // A complete value at the merge root supplies every child it has; otherwise only
            // direct subtrees that carry a value are taken.
            if (value != null) {
                for (NamedNode child : (Node) value) {
                    list.add(new NamedNode(child.name, child.node));
                }
            } else {
                for (Iterator iterator = tree.children.iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ImmutableTree subtree = (ImmutableTree) entry.getValue();
                    if (subtree.value != null) {
                        list.add(new NamedNode((ChildKey) entry.getKey(), (Node) subtree.value));
                    }
                }
            }
            // Applied after the server children, so these write-supplied children override any
            // server child of the same name.
            for (NamedNode child : (ArrayList<NamedNode>) list) {
                children = children.updateImmediateChild(child.name, child.node);
            }
        }
        return children;
    }

    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 1:
                {
                    RpcClient rpc = (RpcClient) primary;
                    Bundle request = (Bundle) secondary;
                    if (task.isSuccessful()) {
                        BaseBundle bundle = (Bundle) task.getResult();
                        // When the first task succeeded with a bundle containing
                        // "google.messenger", the request is resent through the RPC client and the
                        // chained task is returned; in any other case the original task is
                        // returned unchanged.
                        if (bundle != null && bundle.containsKey("google.messenger")) {
                            task = rpc.send(request).onSuccessTask(Runnable::run, MessengerContinuation.INSTANCE);
                        }
                    }
                    return task;
                }
            default:
                {
                    RequestDeduplicator deduplicator = (RequestDeduplicator) primary;
                    Pair key = (Pair) secondary;
                    // Removing the pending entry under the deduplicator's lock lets a later
                    // request with the same key start a new call.
                    synchronized (deduplicator) {
                        deduplicator.pending.remove(key);
                        return task;
                    }
                }
        }
    }

    public final boolean containsKey(DocumentKey key) {
        // Target id 0 gives a start position for the search; the answer is correct only if BY_KEY
        // keeps references with the same key next to each other and no reference for this key
        // sorts before target 0.
        DocumentReference reference = new DocumentReference(key, 0);
        Iterator iterator = ((SortedKeySet) primary).iteratorFrom(reference);
        if (!iterator.hasNext()) {
            return false;
        }
        return ((DocumentReference) iterator.next()).key.equals(key);
    }

    public final boolean createMarker() {
        boolean created;
        try {
            // Returns false both when the file already exists and when creation throws; only the
            // exception is logged.
            created = markerFile().createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics",
                    new StringBuilder("Error creating marker: ").append((String) primary).toString(), e);
            created = false;
        }
        return created;
    }

    public final Node eventNode() {
        CacheNode cache = (CacheNode) primary;
        // Returns null until the cache is fully initialized, even if a node is present.
        return cache.fullyInitialized ? cache.indexedNode.node : null;
    }

    public final Node serverNode() {
        CacheNode cache = (CacheNode) secondary;
        return cache.fullyInitialized ? cache.indexedNode.node : null;
    }

    public final PlayTask launchReviewFlow(Activity activity, ReviewInfo info) {
        // When this check holds, no activity is started and an already completed task with a null
        // result is returned.
        if (info.b()) {
            PlayTask task = new PlayTask<>();
            task.setResult(null);
            return task;
        }
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", info.a());
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        PlayTaskSource source = new PlayTaskSource();
        // The result receiver posts on secondary, the main-looper Handler set by the ReviewService
        // constructor, and completes the source whose task is returned.
        intent.putExtra("result_receiver", new ResultReceiverBridge((Handler) secondary, source));
        activity.startActivity(intent);
        return source.task;
    }

    public final SortedKeySet referencesForId(int targetId) {
        // Starting at the empty key with the requested target id positions the iterator at that
        // target's first reference in BY_TARGET_ID order.
        DocumentKey emptyKey = DocumentKey.empty();
        DocumentReference start = new DocumentReference(emptyKey, targetId);
        Iterator iterator = ((SortedKeySet) secondary).iteratorFrom(start);
        SortedKeySet keys = DocumentKey.EMPTY_SET;
        while (true) {
            if (!iterator.hasNext()) {
                return keys;
            }
            DocumentReference reference = (DocumentReference) iterator.next();
            // The scan stops at the first reference belonging to another target, so only one
            // contiguous run of references is read.
            if (reference.targetId != targetId) {
                break;
            }
            keys = keys.insert(reference.key);
        }
        return keys;
    }

    public final SortedKeySet removeReferencesForId(int targetId) {
        DocumentKey emptyKey = DocumentKey.empty();
        DocumentReference start = new DocumentReference(emptyKey, targetId);
        // The iterator is taken from the set as it was before any removal, while removeReference
        // replaces both fields with the results of remove.
        Iterator iterator = ((SortedKeySet) secondary).iteratorFrom(start);
        SortedKeySet keys = DocumentKey.EMPTY_SET;
        while (true) {
            if (!iterator.hasNext()) {
                return keys;
            }
            DocumentReference reference = (DocumentReference) iterator.next();
            if (reference.targetId != targetId) {
                break;
            }
            keys = keys.insert(reference.key);
            removeReference(reference);
        }
        return keys;
    }

    public final PlayTask requestReviewFlow() {
        ReviewService service = (ReviewService) primary;
        PlayLogger logger = ReviewService.LOGGER;
        logger.info("requestInAppReview (%s)", service.packageName);
        PlayTask task;
        // Without a connection to the Play Store service, a failed task carrying ReviewException
        // is returned and nothing is submitted.
        if (service.connection == null) {
            logger.error("Play Store app is either not installed or not the official version");
            task = Helpers.forException(new ReviewException());
        } else {
            PlayTaskSource source = new PlayTaskSource();
            // The task returned here completes when the submitted TaskRunnable settles the source.
            service.connection.submit(new TaskRunnable(service, source, source, 3), source);
            task = source.task;
        }
        return task;
    }

    public DispatchHolder(Context context) {
        kind = 3;
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        primary = resources;
        // Stores the package that owns this resource so getString can look up names in that same
        // package.
        secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public DispatchHolder(Context ctx, String holder) {
        kind = 8;
        secondary = holder;
        // The pref key in secondary is the one readKeyset reads.
        primary = ctx.getApplicationContext().getSharedPreferences("stuff", Context.MODE_PRIVATE);
    }

    public DispatchHolder(BadgeItemNameMainBinding database) {
        kind = 0;
        // The set compares elements by reference, so two equal but distinct objects are both kept.
        primary = Collections.newSetFromMap(new IdentityHashMap<>());
        secondary = database;
    }

    public DispatchHolder(Object first, Object second, int kind) {
        this.kind = kind;
        primary = first;
        secondary = second;
    }

    public DispatchHolder(String tag) {
        this(tag, null);
    }

    public DispatchHolder(String tag, String prefix) {
        kind = 2;
        // Tags of up to 23 characters are accepted; a 24-character tag throws
        // IllegalArgumentException.
        int objectA = tag.length() <= 23 ? 1 : 0;
        String objectB = tag;
        Object[] objectC = new Object[]{objectB, Integer.valueOf(23)};
        if (objectA == 0) throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", objectC));
        primary = tag;
        // An empty prefix is stored as null, so withPrefix treats "" and null alike.
        if (prefix != null && prefix.length() > 0) {
            secondary = prefix;
        } else {
            secondary = null;
        }
    }

    public DispatchHolder(List posts, List hashes) {
        kind = 10;
        // Posts must number one fewer than hashes, e.g. 3 hashes need exactly 2 posts.
        if (posts.size() != hashes.size() - 1) throw new IllegalArgumentException("Number of posts need to be n-1 for n hashes in CompoundHash");
        primary = posts;
        secondary = hashes;
    }

    public DispatchHolder(ReviewService service) {
        kind = 7;
        // Review results are delivered on the main thread through this handler.
        secondary = new Handler(Looper.getMainLooper());
        primary = service;
    }

    public final String withPrefix(String value) {
        String prefix = (String) secondary;
        if (prefix == null) {
            return value;
        }
        return prefix.concat(value);
    }

    @Override
    public final void onComplete(PlayTask task) {
        ServiceClient client = (ServiceClient) primary;
        PlayTaskSource source = (PlayTaskSource) secondary;
        // Drops the finished source from the client's pending set under the client's lock.
        synchronized (client.lock) {
            client.pendingSources.remove(source);
        }
    }

    public final void addReference(DocumentKey key, int targetId) {
        DocumentReference reference = new DocumentReference(key, targetId);
        // insert returns a set that is assigned back; both sets must change together or the two
        // orders fall out of step.
        primary = ((SortedKeySet) primary).insert(reference);
        secondary = ((SortedKeySet) secondary).insert(reference);
    }

    public final void addReferences(SortedKeySet keys, int targetId) {
        Iterator iterator = keys.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            addReference((DocumentKey) iterator.next(), targetId);
        }
    }

    public final Node calcEventCache(Node completeServerCache) {
        // Passes no write ids to skip, and false for the final flag.
        List<Long> list = Collections.emptyList();
        return ((MessageDialogStartJob) secondary).calculateEventCache((Path) primary, completeServerCache, list, false);
    }

    public final Node eventCacheAfterOverwrite(Path childPath, Node existingEventSnap, Node existingServerSnap) {
        MessageDialogStartJob writeTree = (MessageDialogStartJob) secondary;
        Path path = (Path) primary;
        Assertions.check(existingEventSnap != null || existingServerSnap != null, "Either existingEventSnap or existingServerSnap must exist");
        Path fullPath = path.append(childPath);
        Node result;
        // A complete write covering the full path shadows the server data, so null is returned.
        if (writeTree.writes.hasCompleteWrite(fullPath)) {
            result = null;
        } else {
            CompoundWrite childMerge = writeTree.writes.childWrite(fullPath);
            boolean empty = childMerge.isEmpty();
            // The server child is taken as is and the pending merge is applied only when the merge
            // is not empty.
            result = existingServerSnap.getChild(childPath);
            if (!empty) {
                result = childMerge.apply(result);
            }
        }
        return result;
    }

    public final boolean isLoggable(int level) {
        return Log.isLoggable((String) primary, level);
    }

    public final File markerFile() {
        return ((FileStore) secondary).fileFor((String) primary);
    }

    public final String getString(String name) {
        int identifier = ((Resources) primary).getIdentifier(name, "string", (String) secondary);
        // getIdentifier returns 0 for an unknown name, and this method then returns null instead
        // of throwing.
        if (identifier == 0) {
            return null;
        }
        return ((Resources) primary).getString(identifier);
    }

    public final byte[] readKeyset() throws CharConversionException, FileNotFoundException {
        try {
            String string = ((SharedPreferences) primary).getString((String) secondary, null);
            if (string == null) {
                // A missing pref is reported as FileNotFoundException, a value that is not a
                // string or not valid hex as CharConversionException.
                throw new FileNotFoundException(String.format("can't read keyset; the pref value %s does not exist",
                        (String) secondary));
            }
            return Helpers.decodeHex(string);
        } catch (ClassCastException | IllegalArgumentException e) {
            throw new CharConversionException(String.format("can't read keyset; the pref value %s is not a valid hex string",
                    (String) secondary));
        }
    }

    public final void removeReference(DocumentReference reference) {
        // Like addReference, both sets are replaced together to keep them consistent.
        primary = ((SortedKeySet) primary).remove(reference);
        secondary = ((SortedKeySet) secondary).remove(reference);
    }

    public final void removeReferences(SortedKeySet keys, int targetId) {
        Iterator iterator = keys.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            DocumentKey key = (DocumentKey) iterator.next();
            // Removes only the reference for this exact key and target; references for the same
            // key under other targets are kept.
            removeReference(new DocumentReference(key, targetId));
        }
    }

    public final Node shadowingWrite(Path childPath) {
        MessageDialogStartJob writeTree = (MessageDialogStartJob) secondary;
        Path fullPath = ((Path) primary).append(childPath);
        // Returns the complete write at the full path, or null when no write covers it.
        return writeTree.writes.completeNodeAt(fullPath);
    }

    public final DispatchHolder withEventCache(IndexedNode node, boolean fullyInitialized, boolean filtered) {
        // Returns a new kind-12 holder with the new event cache and the same server cache; this
        // holder is left unchanged.
        return new DispatchHolder(new CacheNode(node, fullyInitialized, filtered), (CacheNode) secondary, 12);
    }
}
