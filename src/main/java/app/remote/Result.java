/*
 * Outcome of a remote call: a value or an error, with isSuccess telling which.
 */
package app.remote;

public interface Result<T> {
    Throwable getError();

    T getValue();

    boolean isSuccess();
}
