// Stand-in for the Spotify App Remote SDK (com.spotify.protocol.client), not served here.
package com.spotify.protocol.client;

/** The answer to one call to the Spotify app: a result or an error, told to the callbacks once known. */
public class CallResult<T> {
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface ErrorCallback {
        void onError(Throwable error);
    }

    private boolean done;
    private T result;
    private Throwable error;
    private ResultCallback<T> resultCallback;
    private ErrorCallback errorCallback;

    public CallResult() {
    }

    void deliverResult(T value) {
        ResultCallback<T> callback;
        synchronized (this) {
            if (done) return;
            done = true;
            result = value;
            callback = resultCallback;
        }
        if (callback != null) callback.onResult(value);
    }

    void deliverError(Throwable t) {
        ErrorCallback callback;
        synchronized (this) {
            if (done) return;
            done = true;
            error = t;
            callback = errorCallback;
        }
        if (callback != null) callback.onError(t);
    }

    /** Told at once when the result is already known. */
    public CallResult<T> setResultCallback(ResultCallback<T> callback) {
        boolean tell;
        synchronized (this) {
            resultCallback = callback;
            tell = done && error == null;
        }
        if (tell && callback != null) callback.onResult(result);
        return this;
    }

    /** Told at once when the call already failed. */
    public CallResult<T> setErrorCallback(ErrorCallback callback) {
        boolean tell;
        synchronized (this) {
            errorCallback = callback;
            tell = done && error != null;
        }
        if (tell && callback != null) callback.onError(error);
        return this;
    }
}
