// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
package com.google.firebase.firestore;

import java.util.List;
import java.util.Map;

/** A condition on one field (or the document id) of a document. */
public class Filter {
    enum Op { EQUAL, LESS_THAN, GREATER_THAN, ARRAY_CONTAINS }

    final FieldPath field;
    final Op op;
    final Object value;

    /**
     * A null value is accepted with any operator here, whereas Firestore throws
     * IllegalArgumentException when null is used in anything but an equality filter.
     */
    Filter(FieldPath field, Op op, Object value) {
        this.field = field;
        this.op = op;
        this.value = CustomClassMapper.serialize(value);
    }

    public static Filter equalTo(String field, Object value) {
        return new Filter(FieldPath.fromDotted(field), Op.EQUAL, value);
    }

    public static Filter greaterThan(String field, Object value) {
        return new Filter(FieldPath.fromDotted(field), Op.GREATER_THAN, value);
    }

    public static Filter greaterThan(FieldPath field, Object value) {
        return new Filter(field, Op.GREATER_THAN, value);
    }

    boolean isInequality() {
        return op == Op.LESS_THAN || op == Op.GREATER_THAN;
    }

    boolean matches(String id, Map<String, Object> data) {
        Object actual = FirestoreStore.fieldValue(id, data, field);
        if (actual == FirestoreStore.MISSING) return false;
        switch (op) {
            case EQUAL:
                return FirestoreStore.sameTypeOrder(actual, value) && FirestoreStore.compareValues(actual, value) == 0;
            case LESS_THAN:
                return FirestoreStore.sameTypeOrder(actual, value) && FirestoreStore.compareValues(actual, value) < 0;
            case GREATER_THAN:
                return FirestoreStore.sameTypeOrder(actual, value) && FirestoreStore.compareValues(actual, value) > 0;
            case ARRAY_CONTAINS:
                if (!(actual instanceof List)) return false;
                for (Object item : (List<?>) actual) {
                    if (FirestoreStore.sameTypeOrder(item, value) && FirestoreStore.compareValues(item, value) == 0) return true;
                }
                return false;
            default:
                return false;
        }
    }
}
