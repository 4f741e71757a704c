/*
 * Result carrying a value: getError is always null, so BaseFuture.setErrorListener never reports
 * an error for it.
 */
package app.remote;

public final class Success<T> implements Result<T> {
    public final T value;

    public Success(T value) {
        this.value = value;
    }

    @Override // app.remote.Result
    public final T getValue() {
        return this.value;
    }

    @Override // app.remote.Result
    public final Throwable getError() {
        return null;
    }

    @Override // app.remote.Result
    public final boolean isSuccess() {
        return true;
    }
}
