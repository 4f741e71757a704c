// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
// The documents of the process, the writes applied to them and the snapshot listeners that
// hear about them. Listeners are told on one delivery thread, in the order of the writes.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FirestoreStore {
    static final Object MISSING = new Object();

    /** One change to one document. */
    static final class Write {
        enum Kind { SET, MERGE, UPDATE, DELETE }

        final Kind kind;
        final String path;
        final Map<String, Object> data;

        Write(Kind kind, String path, Map<String, Object> data) {
            this.kind = kind;
            this.path = path;
            this.data = data;
        }
    }

    /** A query listener and the results it was last told about. */
    final class QueryListener implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        Map<String, Map<String, Object>> last = null;
        boolean removed;

        QueryListener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirestoreStore.this) {
                removed = true;
                listeners.remove(this);
            }
        }

        /** Called under the store lock: the next snapshot, or null when nothing changed. */
        QuerySnapshot nextSnapshot() {
            List<Map.Entry<String, Map<String, Object>>> results = run(query);
            Map<String, Map<String, Object>> now = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Object>> e : results) now.put(e.getKey(), e.getValue());
            List<DocumentChange> changes = new ArrayList<>();
            boolean first = last == null;
            if (!first) {
                for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
                    if (!now.containsKey(e.getKey())) {
                        changes.add(new DocumentChange(snapshotOf(e.getKey(), e.getValue()), DocumentChange.Type.REMOVED));
                    }
                }
            }
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
                Map<String, Object> before = first ? null : last.get(e.getKey());
                if (before == null) {
                    changes.add(new DocumentChange(snapshotOf(e.getKey(), e.getValue()), DocumentChange.Type.ADDED));
                } else if (!before.equals(e.getValue())) {
                    changes.add(new DocumentChange(snapshotOf(e.getKey(), e.getValue()), DocumentChange.Type.MODIFIED));
                }
            }
            if (!first && changes.isEmpty()) return null;
            last = now;
            List<QueryDocumentSnapshot> docs = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) docs.add(snapshotOf(e.getKey(), e.getValue()));
            return new QuerySnapshot(docs, changes);
        }
    }

    private final FirebaseFirestore firestore;
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<QueryListener> listeners = new ArrayList<>();
    /**
     * Every event runs on this one daemon thread, whereas Firestore on Android calls a snapshot
     * listener added without an executor on the main thread.
     */
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firestore-stand-in-events");
        t.setDaemon(true);
        return t;
    });

    FirestoreStore(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    QueryDocumentSnapshot snapshotOf(String path, Map<String, Object> data) {
        return new QueryDocumentSnapshot(new DocumentReference(firestore, path), copy(data));
    }

    synchronized Map<String, Object> get(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copy(data);
    }

    /** The documents of the query's collection that match it, in its order, within its limit. */
    synchronized List<Map.Entry<String, Map<String, Object>>> run(Query query) {
        List<Map.Entry<String, Map<String, Object>>> result = new ArrayList<>();
        String prefix = query.collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix).entrySet()) {
            String path = e.getKey();
            if (!path.startsWith(prefix)) break;
            if (path.indexOf('/', prefix.length()) >= 0) continue;
            String id = path.substring(prefix.length());
            boolean ok = true;
            for (Filter f : query.filters) {
                if (!f.matches(id, e.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) result.add(new java.util.AbstractMap.SimpleEntry<>(path, copy(e.getValue())));
        }
        result.sort(query::compare);
        if (query.startAfter != null) {
            List<Map.Entry<String, Map<String, Object>>> after = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : result) {
                if (query.compare(e, query.startAfter) > 0) after.add(e);
            }
            result = after;
        }
        if (query.limit >= 0 && result.size() > query.limit) result = new ArrayList<>(result.subList(0, (int) query.limit));
        return result;
    }

    /** Applies the writes all together; an update of a missing document fails them all. */
    void apply(List<Write> writes) throws FirebaseFirestoreException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            // Checked in write order, so a batch may create a document and then update it.
            java.util.Set<String> existing = new java.util.HashSet<>();
            java.util.Set<String> deleted = new java.util.HashSet<>();
            for (Write w : writes) {
                boolean exists = existing.contains(w.path) || (!deleted.contains(w.path) && documents.containsKey(w.path));
                if (w.kind == Write.Kind.UPDATE && !exists) {
                    throw new FirebaseFirestoreException("No document to update: " + w.path,
                            FirebaseFirestoreException.Code.NOT_FOUND);
                }
                if (w.kind == Write.Kind.DELETE) {
                    existing.remove(w.path);
                    deleted.add(w.path);
                } else {
                    existing.add(w.path);
                }
            }
            Timestamp now = Timestamp.now();
            for (Write w : writes) {
                switch (w.kind) {
                    case DELETE:
                        documents.remove(w.path);
                        break;
                    case SET: {
                        Map<String, Object> doc = new LinkedHashMap<>();
                        for (Map.Entry<String, Object> e : w.data.entrySet()) {
                            doc.put(e.getKey(), resolve(e.getValue(), null, now));
                        }
                        documents.put(w.path, doc);
                        break;
                    }
                    case MERGE: {
                        Map<String, Object> doc = documents.containsKey(w.path) ? documents.get(w.path) : new LinkedHashMap<>();
                        merge(doc, w.data, now);
                        documents.put(w.path, doc);
                        break;
                    }
                    case UPDATE: {
                        Map<String, Object> doc = documents.get(w.path);
                        for (Map.Entry<String, Object> e : w.data.entrySet()) {
                            setPath(doc, FieldPath.fromDotted(e.getKey()).segments, e.getValue(), now);
                        }
                        break;
                    }
                }
            }
            for (QueryListener l : new ArrayList<>(listeners)) {
                QuerySnapshot snapshot = l.nextSnapshot();
                if (snapshot != null) events.add(() -> deliver(l, snapshot));
            }
        }
        for (Runnable r : events) delivery.execute(r);
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        QueryListener l = new QueryListener(query, listener);
        QuerySnapshot first;
        synchronized (this) {
            listeners.add(l);
            first = l.nextSnapshot();
        }
        delivery.execute(() -> deliver(l, first));
        return l;
    }

    private void deliver(QueryListener l, QuerySnapshot snapshot) {
        synchronized (this) {
            if (l.removed) return;
        }
        // The error argument is always null here, whereas Firestore calls the listener with a null
        // value and a FirebaseFirestoreException when a listen fails.
        l.listener.onEvent(snapshot, null);
    }

    // ---- values ----

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> doc, Map<String, Object> data, Timestamp now) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object incoming = e.getValue();
            Object existing = doc.get(e.getKey());
            if (incoming instanceof Map && existing instanceof Map) {
                merge((Map<String, Object>) existing, (Map<String, Object>) incoming, now);
            } else {
                doc.put(e.getKey(), resolve(incoming, existing, now));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void setPath(Map<String, Object> doc, List<String> segments, Object value, Timestamp now) {
        Map<String, Object> parent = doc;
        for (int i = 0; i < segments.size() - 1; i++) {
            Object child = parent.get(segments.get(i));
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                parent.put(segments.get(i), child);
            }
            parent = (Map<String, Object>) child;
        }
        String last = segments.get(segments.size() - 1);
        parent.put(last, resolve(value, parent.get(last), now));
    }

    /** Replaces sentinels: server timestamps by the write's time, array unions by the joined array. */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object value, Object existing, Timestamp now) {
        if (value instanceof FieldValue.ServerTimestampValue) return now;
        if (value instanceof FieldValue.ArrayUnionValue) {
            List<Object> result = existing instanceof List ? new ArrayList<>((List<Object>) existing) : new ArrayList<>();
            for (Object item : ((FieldValue.ArrayUnionValue) value).elements) {
                Object v = CustomClassMapper.serialize(item);
                if (!result.contains(v)) result.add(v);
            }
            return result;
        }
        if (value instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                result.put(e.getKey(), resolve(e.getValue(), null, now));
            }
            return result;
        }
        if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) value) result.add(resolve(item, null, now));
            return result;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) result.put(e.getKey(), copyValue(e.getValue()));
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object v) {
        if (v instanceof Map) return copy((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) v) result.add(copyValue(item));
            return Collections.unmodifiableList(result);
        }
        return v;
    }

    /** The value of a field of a document (the id for FieldPath.documentId()), or MISSING. */
    @SuppressWarnings("unchecked")
    static Object fieldValue(String id, Map<String, Object> data, FieldPath field) {
        if (field.isDocumentId()) return id;
        Object current = data;
        for (String segment : field.segments) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(segment)) return MISSING;
            current = ((Map<String, Object>) current).get(segment);
        }
        return current;
    }

    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof Blob) return 5;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        return 9;
    }

    static boolean sameTypeOrder(Object a, Object b) {
        return typeOrder(a) == typeOrder(b);
    }

    /** Firestore's order of values: by type first, then within the type. */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                    return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
                }
                // Double.compare puts NaN after every other number, whereas Firestore orders NaN
                // before all other numbers. A long mixed with a double also goes through
                // doubleValue here, so a long beyond 2^53 can compare equal to a nearby double,
                // whereas Firestore compares integers and doubles by their exact values.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return ((Blob) a).compareTo((Blob) b);
            case 6:
                return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 8: {
                List<Object> la = (List<Object>) a;
                List<Object> lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Map<String, Object> ma = new TreeMap<>((Map<String, Object>) a);
                Map<String, Object> mb = new TreeMap<>((Map<String, Object>) b);
                List<Map.Entry<String, Object>> ea = new ArrayList<>(ma.entrySet());
                List<Map.Entry<String, Object>> eb = new ArrayList<>(mb.entrySet());
                for (int i = 0; i < Math.min(ea.size(), eb.size()); i++) {
                    int c = ea.get(i).getKey().compareTo(eb.get(i).getKey());
                    if (c != 0) return c;
                    c = compareValues(ea.get(i).getValue(), eb.get(i).getValue());
                    if (c != 0) return c;
                }
                return Integer.compare(ea.size(), eb.size());
            }
        }
    }
}
