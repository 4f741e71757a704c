/*
 * Success hook for fire-and-forget tasks: it hands the task result to the optional success handler
 * and reports any throw from that handler instead of letting it escape.
 */
package app.bralatra.datetime;

import app.bralatra.infrastructure.WTApplication;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Allows to silence errors and make fire-and-forget tasks calls safer
 */
public final class SuccessLoggingListener implements OnSuccessListener {
    public final Function1 successHandler;
    public final String taskName;

    public SuccessLoggingListener(Function1 successHandler, String taskName) {
        super();
        this.successHandler = successHandler;
        this.taskName = taskName;
    }

    @Override
    public final void onSuccess(Object res) {
        Function1 handler = this.successHandler;
        String taskNameForLog = this.taskName;
        // With no handler, the result is simply dropped.
        if (handler != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("TaskExtensions.startWithNoReturn successHandler");
            builder.append(' ');
            builder.append(taskNameForLog);
            String message = builder.toString();

            try {
                // The handler's return value is ignored. A throw is reported as
                // "TaskExtensions.startWithNoReturn successHandler" plus the task name and is not
                // rethrown.
                handler.invoke(res);
            } catch (Throwable throwable) {
                WTApplication.errors
                        .report(throwable, message, false);
            }
        }

    }
}
