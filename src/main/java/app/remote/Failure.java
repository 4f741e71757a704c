/*
 * Result carrying only an error: it reports no success and a null value, so readers take the cause
 * from getError.
 */
package app.remote;

public final class Failure<T> implements Result<T> {
    public final Throwable error;

    public Failure(Throwable error) {
        this.error = error;
    }

    @Override // app.remote.Result
    public final T getValue() {
        return null;
    }

    @Override // app.remote.Result
    public final Throwable getError() {
        return this.error;
    }

    @Override // app.remote.Result
    public final boolean isSuccess() {
        return false;
    }
}
