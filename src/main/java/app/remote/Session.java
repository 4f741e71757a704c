/*
 * Connected session: disconnect, fetch login status, or send a named request with a payload.
 */
package app.remote;

public interface Session {
    void disconnect();

    LoginResult getStatus();

    ResultFuture request(String name, Object payload);
}
