/*
 * A one-shot result holder: complete or fail stores a Result, then counts the single-count latch
 * down so await returns. After that, complete runs the subclass hook and fail notifies the error
 * listener.
 */
package app.remote;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseFuture<T> {
    public volatile ErrorListener errorListener;
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile Result<T> result;

    /**
     * Blocks until complete or fail counts the latch down. On timeout or interrupt it overwrites
     * result with a Failure and returns that instead.
     */
    public final Result<T> await(long timeout, TimeUnit timeUnit) {
        try {
            if (!this.latch.await(timeout, timeUnit)) {
                this.result = new Failure(new Exception("Result was not delivered on time."));
            }
        } catch (InterruptedException e) {
            this.result = new Failure(e);
        }
        return this.result;
    }

    public final void fail(Throwable error) {
        // The result is written before countDown, so a thread released from await reads the stored
        // outcome. The listener field is read once into a local before the null check.
        this.result = new Failure(error);
        this.latch.countDown();
        ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onError(this.result.getError());
        }
    }

    public final void complete(Result<T> result) {
        this.result = result;
        this.latch.countDown();
        onComplete();
    }

    public abstract void onComplete();

    public final BaseFuture setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        // A listener set after a failure still receives the stored error at once.
        if (errorListener != null && this.result != null && this.result.getError() != null) {
            this.errorListener.onError(this.result.getError());
        }
        return this;
    }
}
