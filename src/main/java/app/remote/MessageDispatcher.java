/*
 * Routes decoded incoming messages to every registered RemoteEventListener by the type code in the
 * first element, reading arguments from fixed positions. Welcome, abort, goodbye, error,
 * subscribed, event and result messages each map to listener methods, and the return value tells
 * the caller whether the type was recognised.
 */
package app.remote;

import app.callbacks.ListenerHandle;
import app.coding.DataObject;
import app.events.RemoteEventListener;
import app.ids.RequestId;
import app.ids.SubscriptionId;
import app.jsoncoder.JsonCoder;
import app.message.IncomingMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageDispatcher {
    public final Set listeners;

    /**
     * Any value other than 1 gives a concurrent set whose iteration tolerates concurrent changes.
     * A value of 1 gives an insertion-ordered LinkedHashSet, so listeners are called in the order
     * they were added.
     */
    public MessageDispatcher(int i) {
        if (i != 1) {
            this.listeners = Collections.newSetFromMap(new ConcurrentHashMap());
        } else {
            this.listeners = new LinkedHashSet();
        }
    }

    public final boolean dispatch(IncomingMessage message) {
        JsonCoder.JsonMessage body = (JsonCoder.JsonMessage) message.body;
        Objects.requireNonNull(body);
        int type = 0;
        // A missing or unreadable type leaves type at 0, which falls to default and returns false.
        try {
            type = body.array.get(0).asInt();
        } catch (RuntimeException unused) {
        }
        // the first element of a message is its numeric type code
        switch (type) {
            case 2:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    message.getInt(1);
                    listener.onWelcome(message.getObject(2));
                }
                return true;
            case 3:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    listener.onAbort(message.getObject(1), message.getString(2));
                }
                return true;
            case 6:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    message.getObject(1);
                    listener.onGoodbye(message.getString(2));
                }
                return true;
            // Error messages carry the failed request kind at index 1: 32 for subscribe, 34 for
            // unsubscribe and 48 for call. For 32 and 48, index 2 is the request id, 3 the details
            // and 4 the error string. Any other kind calls no listener but still returns true.
            case 8:
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    int requestType = message.getInt(1);
                    RemoteEventListener listener = (RemoteEventListener) it.next();
                    switch (requestType) {
                        case 32:
                            listener.onSubscribeError(new RequestId(message.getInt(2)), message.getObject(3), message.getString(4));
                            break;
                        case 34:
                            message.getInt(2);
                            message.getObject(3);
                            message.getString(4);
                            listener.onUnsubscribeError();
                            break;
                        case 48:
                            listener.onCallError(new RequestId(message.getInt(2)), message.getObject(3), message.getString(4));
                            break;
                    }
                }
                return true;
            // Subscribed: index 1 holds the request id and index 2 the new subscription id.
            case 33:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    listener.onSubscribed(new RequestId(message.getInt(1)), new SubscriptionId(message.getInt(2)));
                }
                return true;
            // Event: the subscription id is at index 1 and the payload is read from index 5.
            case 36:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    SubscriptionId subscriptionId = new SubscriptionId(message.getInt(1));
                    message.getInt(2);
                    listener.onEvent(subscriptionId, message.getObject(5));
                }
                return true;
            // Result: for a message [50, 7, a, b, c] each listener gets onResult(RequestId(7), b).
            case 50:
                for (RemoteEventListener listener : (Set<RemoteEventListener>) this.listeners) {
                    RequestId requestId = new RequestId(message.getInt(1));
                    message.getObject(2);
                    DataObject result = message.getObject(3);
                    message.getObject(4);
                    listener.onResult(requestId, result);
                }
                return true;
            // Known types return true even with no listeners registered; only unknown types return
            // false.
            default:
                return false;
        }
    }

    public final synchronized void removeListener(ListenerHandle listener) {
        this.listeners.remove(listener);
    }
}
