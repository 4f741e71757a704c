/*
 * Success hook that resumes a suspended coroutine with the task's result.
 */
package app.bralatra.datetime;

import kotlinx.coroutines.CancellableContinuation;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TaskCompletionResumer<TResult> implements OnSuccessListener {
    public final CancellableContinuation<Object> continuation;

    public TaskCompletionResumer(CancellableContinuation<Object> continuation) {
        super();
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(Object res) {
        // The result object goes to resumeWith as is, so the awaiting caller receives exactly what
        // the task produced.
        continuation.resumeWith(res);
    }
}
