/*
 * Failure hook for tasks nobody awaits: the optional exception handler may claim the fault, and
 * anything unclaimed is reported to WTApplication.errors tagged "TASK FAILED (silent) [name]".
 * Unlike AwaitFailureListener there is no mode check and no continuation, so the report is the
 * only outcome.
 */
package app.bralatra.datetime;

import app.bralatra.infrastructure.WTApplication;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Allows to silence errors and make fire-and-forget tasks calls safer
 */
public final class SilentFailureListener implements OnFailureListener {
    public final Function1 exceptionHandler;
    public final String taskName;
    public final boolean silent;

    public SilentFailureListener(Function1 exceptionHandler, String taskName, boolean silent) {
        super();
        this.exceptionHandler = exceptionHandler;
        this.taskName = taskName;
        this.silent = silent;
    }

    @Override
    public final void onFailure(Exception fault) {
        ErrorHandledResult isErrorHandled = null;
        Function1 handler = this.exceptionHandler;
        String taskNameForLog = this.taskName;
        boolean silentForReporter = this.silent;
        StringBuilder builder;
        if (handler != null) {
            builder = new StringBuilder();
            builder.append("TaskExtensions.startWithNoReturn exceptionHandler");
            builder.append(' ');
            builder.append(taskNameForLog);
            String logMessage = builder.toString();

            try {
                // A throw here is reported under the startWithNoReturn message and leaves the
                // fault unclaimed. That includes a ClassCastException when the handler returns
                // something other than an ErrorHandledResult.
                Object handlerResult = handler.invoke(fault);
                isErrorHandled = (ErrorHandledResult) handlerResult;
            } catch (Throwable throwable) {
                WTApplication.errors
                        .report(throwable, logMessage, false);
            }
        }

        if (!(isErrorHandled != null && isErrorHandled.handled)) {
            builder = new StringBuilder();
            builder.append("TASK FAILED (silent)");
            builder.append(" [");
            builder.append(taskNameForLog);
            builder.append(']');
            String message = builder.toString();

            // Here silent only becomes the reporter's third argument. It does not skip the report
            // as it does in AwaitFailureListener.
            WTApplication.errors
                    .report(fault, message, silentForReporter);
        }

    }
}
