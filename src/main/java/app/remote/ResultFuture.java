/*
 * Future that hands a successful value to a callback, whether the callback is set before or after
 * completion.
 */
package app.remote;

public class ResultFuture<T> extends BaseFuture<T> {
    public Callback<T> callback;

    public interface Callback<T> {
        void onResult(T value);
    }

    @Override // app.remote.BaseFuture
    public final void onComplete() {
        Callback<T> callback = this.callback;
        if (callback != null) {
            callback.onResult(this.result.getValue());
        }
    }

    /**
     * If a successful result has already arrived, the new callback runs at once; a failed result
     * is never passed to it.
     */
    public final ResultFuture<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        Result<T> result = this.result;
        if (result != null && result.isSuccess()) {
            Callback<T> callback2 = this.callback;
            if (callback2 != null) {
                callback2.onResult(this.result.getValue());
            }
        }
        return this;
    }
}
