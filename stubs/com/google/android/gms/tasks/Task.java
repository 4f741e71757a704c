// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not served here.
// A task completes once (result or exception); listeners added before completion run when it
// completes, on the completing thread; listeners added after completion run at once.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    Task() {
    }

    /** Completes the task; false if it was already complete. */
    boolean complete(TResult result, Exception exception, boolean canceled) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) return false;
            this.complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) r.run();
        return true;
    }

    /**
     * Play services instead calls listeners added without an executor on the main thread, by
     * posting to it.
     */
    private void whenDone(Runnable action) {
        synchronized (lock) {
            if (!complete) {
                pending.add(action);
                return;
            }
        }
        action.run();
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new java.util.concurrent.CancellationException("Task is already canceled.");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenDone(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenDone(() -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> {
            if (!canceled && exception != null) listener.onFailure(exception);
        });
        return this;
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        whenDone(() -> {
            if (canceled) listener.onCanceled();
        });
        return this;
    }
}
