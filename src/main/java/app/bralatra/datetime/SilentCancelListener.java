/*
 * Fire-and-forget cancellation hook: when a task is cancelled it only logs "TASK CANCELED (silent)
 * [name]" to the analytics logger. Unlike CancelResumeListener, it has no continuation to cancel.
 */
package app.bralatra.datetime;

import firebase.AnalyticsLogger;
import com.google.android.gms.tasks.OnCanceledListener;

public final class SilentCancelListener implements OnCanceledListener {
    public final String taskName;

    public SilentCancelListener(String taskName) {
        super();
        this.taskName = taskName;
    }

    @Override
    public final void onCanceled() {
        String name = this.taskName;
        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        builder.append("TASK CANCELED (silent)");
        builder.append(" [");
        builder.append(name);
        builder.append(']');
        logger.log(builder.toString());
    }
}
