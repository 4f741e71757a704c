/*
 * Callback that BaseFuture invokes with the error of a failed result.
 */
package app.remote;

public interface ErrorListener {
    void onError(Throwable error);
}
