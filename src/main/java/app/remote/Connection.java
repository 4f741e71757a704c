/*
 * Marker interfaces for a connection and for the object that listens to it.
 */
package app.remote;

public interface Connection {

    public interface ConnectionListener {
    }
}
