// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Documents of one collection that pass every filter, in order, from a cursor, up to a limit. */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    static final class Order {
        final FieldPath field;
        final Direction direction;

        Order(FieldPath field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Filter> filters;
    final List<Order> orders;
    final long limit;
    final Map.Entry<String, Map<String, Object>> startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.emptyList(), Collections.emptyList(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit,
            Map.Entry<String, Map<String, Object>> startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query where(Filter filter) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(filter);
        return new Query(firestore, collectionPath, f, orders, limit, startAfter);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(Filter.equalTo(field, value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(Filter.greaterThan(field, value));
    }

    public Query whereLessThan(FieldPath field, Object value) {
        return where(new Filter(field, Filter.Op.LESS_THAN, value));
    }

    public Query whereArrayContains(String field, Object value) {
        return where(new Filter(FieldPath.fromDotted(field), Filter.Op.ARRAY_CONTAINS, value));
    }

    public Query orderBy(FieldPath field, Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, o, limit, startAfter);
    }

    /**
     * Zero or a negative limit is accepted here: zero gives no results and a negative one gives no
     * limit. Firestore throws IllegalArgumentException unless the limit is positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter);
    }

    /** Starts after the given document in this query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist");
        Map.Entry<String, Map<String, Object>> cursor =
                new java.util.AbstractMap.SimpleEntry<>(snapshot.getReference().getPath(), snapshot.getData());
        return new Query(firestore, collectionPath, filters, orders, limit, cursor);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    /**
     * The source is ignored, and every source reads the in-memory store, whereas in Firestore
     * Source.CACHE reads only the local cache and Source.SERVER only the backend.
     */
    public Task<QuerySnapshot> get(Source source) {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        FirestoreStore store = firestore.store;
        for (Map.Entry<String, Map<String, Object>> e : store.run(this)) {
            QueryDocumentSnapshot doc = store.snapshotOf(e.getKey(), e.getValue());
            changes.add(new DocumentChange(doc, DocumentChange.Type.ADDED));
            docs.add(doc);
        }
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(this, listener);
    }

    /** The effective order: the explicit orderBys (or the inequality field), then the document id. */
    int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
        List<Order> effective = new ArrayList<>(orders);
        if (effective.isEmpty()) {
            for (Filter f : filters) {
                if (f.isInequality() && !f.field.isDocumentId()) {
                    effective.add(new Order(f.field, Direction.ASCENDING));
                    break;
                }
            }
        }
        Direction last = Direction.ASCENDING;
        String idA = a.getKey().substring(a.getKey().lastIndexOf('/') + 1);
        String idB = b.getKey().substring(b.getKey().lastIndexOf('/') + 1);
        for (Order o : effective) {
            Object va = FirestoreStore.fieldValue(idA, a.getValue(), o.field);
            Object vb = FirestoreStore.fieldValue(idB, b.getValue(), o.field);
            int c = FirestoreStore.compareValues(va == FirestoreStore.MISSING ? null : va, vb == FirestoreStore.MISSING ? null : vb);
            if (c != 0) return o.direction == Direction.DESCENDING ? -c : c;
            last = o.direction;
        }
        int c = idA.compareTo(idB);
        return last == Direction.DESCENDING ? -c : c;
    }
}
