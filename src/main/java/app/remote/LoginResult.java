/*
 * Future for the login-status request. When completed, it reports the user's logged-in state to a
 * connect callback, either handing over the connected client or failing with a message asking the
 * user to log in.
 */
package app.remote;

import app.connect.ConnectCallback;
import app.connect.Remote;
import app.dispatch2.TaskDispatcher;
import app.errors.RemoteFailureException;

import com.spotify.protocol.types.UserStatus;

public final class LoginResult<T> extends BaseFuture<T> {
    public volatile Listener<T> callback;
    public final Session session;

    public interface Listener<T> {
    }

    public LoginResult(Session session) {
        this.session = session;
    }

    @Override // app.remote.BaseFuture
    public final void onComplete() {
        // The listener must be a TaskDispatcher whose first holds the ConnectCallback and whose
        // second holds the Remote, and the value must be a UserStatus. Only complete reaches this
        // hook, so fail never calls the callback.
        if (this.callback != null) {
            Listener<T> listener = this.callback;
            T value = this.result.getValue();
            ConnectCallback remote = (ConnectCallback) ((TaskDispatcher) listener).first;
            Remote client = (Remote) ((TaskDispatcher) listener).second;
            UserStatus userStatus = (UserStatus) value;
            Log2.trace("LoggedIn:%s", Boolean.valueOf(userStatus.isLoggedIn()));
            if (userStatus.isLoggedIn()) {
                remote.onConnected(client);
            } else {
                remote.onFailure(new RemoteFailureException("The user must go to the Spotify and log-in", new Throwable("The user must go to the Spotify and log-in")));
            }
        }
    }
}
