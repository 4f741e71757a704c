/*
 * Tracks outstanding subscriptions keyed by RequestId, so incoming results can be matched to their
 * futures. subscribe allocates the next id and registers a Subscription, and lookups return null
 * when no entry exists. deliver converts a payload to the subscription's type and completes or
 * fails its future. Status subscriptions sit in a separate map, which only getStatusSubscription
 * reads here.
 */
package app.remote;

import app.coding.DataObject;
import app.ids.RequestId;
import app.jsoncoder.JsonCoder;

import com.spotify.protocol.types.UserStatus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SubscriptionRegistry {
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    /**
     * Ids start at 0 and rise by one per subscribe, atomically across threads.
     */
    public final AtomicInteger nextId = new AtomicInteger(0);
    public final ConcurrentHashMap subscriptions = new ConcurrentHashMap();
    public final ConcurrentHashMap statusSubscriptions = new ConcurrentHashMap();

    public static final class StatusSubscription<T> {
        public final RequestId id;
        public final Class<T> statusType = (Class<T>) UserStatus.class;
        public final LoginResult<T> statusResult;

        public StatusSubscription(RequestId requestId, LoginResult loginResult) {
            this.id = requestId;
            this.statusResult = loginResult;
        }

        /**
         * Equality and hashing use only the request id, so two entries with the same id count as
         * equal in sets and maps.
         */
        public final boolean equals(Object obj) {
            if (obj instanceof StatusSubscription) {
                return this.id.equals(((StatusSubscription) obj).id);
            }
            return false;
        }

        public final int hashCode() {
            return this.id.value;
        }
    }

    public static final class Subscription<T> {
        public final RequestId id;
        public final ResultFuture<T> result;
        public final Class<T> type;

        public final void deliver(DataObject dataObject) {
            try {
                // A conversion exception fails the future instead, so its error listener receives
                // the error.
                this.result.complete(new Success(((JsonCoder.JsonDataObject) dataObject).convert(this.type)));
            } catch (Exception e) {
                this.result.fail(e);
            }
        }

        public Subscription(RequestId requestId, ResultFuture resultFuture, Class cls) {
            this.type = cls;
            this.id = requestId;
            this.result = resultFuture;
        }

        public final boolean equals(Object obj) {
            if (obj instanceof Subscription) {
                return this.id.equals(((Subscription) obj).id);
            }
            return false;
        }

        public final int hashCode() {
            return this.id.value;
        }
    }

    public final <T> Subscription<T> subscribe(Class<T> cls) {
        RequestId requestId = new RequestId(this.nextId.getAndIncrement());
        ResultFuture resultFuture = new ResultFuture();
        Subscription<T> subscription = new Subscription<>(requestId, resultFuture, cls);
        this.subscriptions.put(requestId, subscription);
        return subscription;
    }

    public final Subscription<?> getSubscription(RequestId requestId) {
        return (Subscription) this.subscriptions.get(requestId);
    }

    public final StatusSubscription<?> getStatusSubscription(RequestId requestId) {
        return (StatusSubscription) this.statusSubscriptions.get(requestId);
    }

    /**
     * Only the subscription map changes; status subscriptions and the id counter stay as they are.
     */
    public final void unsubscribe(RequestId requestId) {
        this.subscriptions.remove(requestId);
    }
}
