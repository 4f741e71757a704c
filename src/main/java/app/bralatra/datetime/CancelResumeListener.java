/*
 * Turns a task cancellation into coroutine cancellation: it logs a "TASK CANCELED [name]" line
 * through the analytics logger and then cancels the waiting continuation.
 */
package app.bralatra.datetime;

import firebase.AnalyticsLogger;
import kotlinx.coroutines.CancellableContinuation;
import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelResumeListener implements OnCanceledListener {
    public final String taskName;
    public final CancellableContinuation<Object> continuation;

    public CancelResumeListener(String taskName, CancellableContinuation<Object> continuation) {
        super();
        this.taskName = taskName;
        this.continuation = continuation;
    }

    @Override
    public final void onCanceled() {
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        builder.append("TASK CANCELED");
        builder.append(" [");
        builder.append(this.taskName);
        builder.append(']');
        logger.log(builder.toString());
        // Cancelling with no cause makes the suspended caller resume with a CancellationException
        // instead of a result.
        this.continuation.cancel(null);
    }
}
