/*
 * Client side of the messenger protocol. The constructor builds the hello details from
 * ConnectionParams2 and registers this object as the connection's listener. send serialises an
 * argument array as a JSON array and posts it to the remote messenger. Both the connection and the
 * coder are cast, so they must be a MessengerConnection and a JsonCoder.
 */
package app.remote;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import app.coding.Coder;
import app.coding.CodingException;
import app.errors.ConnectionStateException;
import app.errors.RemoteFailureException;
import app.jsoncoder.JsonCoder;
import app.messenger.MessengerConnection;
import app.protocol.ProtocolException;

import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.HelloDetails;
import com.spotify.protocol.types.Info;
import com.spotify.protocol.types.Roles;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public final class ProtocolClient implements Connection.ConnectionListener {
    public final Connection connection;
    public final HelloDetails helloDetails;
    public final MessageDispatcher listeners;
    public final Coder protocol;

    public ProtocolClient(ConnectionParams2 params, Coder coder, Connection connection) {
        this.protocol = coder;
        this.connection = connection;
        this.listeners = new MessageDispatcher(0);
        Roles roles = new Roles(null, null, new Empty(), new Empty());
        List<String> features = params.features;
        String appName = params.appName;
        String appVersion = params.appVersion;
        // Info receives 1, the feature list, app name and version, and device name and id; the
        // remaining slots are null or 0.
        this.helloDetails = new HelloDetails(roles, new Info(1, features, appName, appVersion, null, params.deviceName, params.deviceId, null, 0, 0, 0, 0), params.scopes, params.clientToken, params.extras);
        ((MessengerConnection) connection).listener = this;
    }

    public final void send(Object[] args) throws ProtocolException {
        byte[] bytes;
        try {
            // Encoding runs before the state check, so a coding failure surfaces as
            // ProtocolException whatever the connection state is.
            bytes = ((JsonCoder) this.protocol).mapper.toJson(Arrays.asList(args)).getBytes(Charset.forName("UTF-8"));
        } catch (CodingException e) {
            throw new ProtocolException(e);
        }
        MessengerConnection messengerConnection = (MessengerConnection) this.connection;
        int state = messengerConnection.state;
        // State 4 and state 1 throw before anything is sent; any other state goes on to delivery.
        if (state == 4) {
            throw new RemoteFailureException();
        }
        if (state == 1) {
            throw new ConnectionStateException();
        }
        if (messengerConnection.outgoingMessenger != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("MESSAGE_BODY", bytes);
            Message message = Message.obtain();
            message.setData(bundle);
            try {
                // Delivery problems are only logged, so send returns normally when the message
                // cannot be posted or no messenger is set.
                messengerConnection.outgoingMessenger.send(message);
            } catch (RemoteException e) {
                Log2.log("Couldn't send message to Spotify App: %s", e.getMessage());
            }
        } else {
            Log2.log("No outgoing messenger");
        }
    }
}
