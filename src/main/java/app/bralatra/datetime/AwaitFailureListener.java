/*
 * Bridges a Play services task failure to a suspended coroutine. onFailure first gives the
 * optional exception handler a chance to mark the failure as handled. It then decides whether to
 * report the fault, and finally resumes the continuation with that fault. The flags silent, mode
 * and reportFailure together gate the report: only an unhandled, non-silent failure whose mode
 * counts as 1 reaches the error reporter. The handler call and the report sit inside catch-all
 * blocks, so a throw from either is itself reported and does not skip the resume.
 */
package app.bralatra.datetime;

import app.bralatra.infrastructure.WTApplication;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import com.google.android.gms.tasks.OnFailureListener;

public final class AwaitFailureListener implements OnFailureListener {
    public final String taskName;
    public final CancellableContinuation<Object> continuation;
    /**
     * Optional; it may return an ErrorHandledResult saying the fault was already dealt with, which
     * then suppresses the report below.
     */
    public final Function1<Exception, ErrorHandledResult> exceptionHandler;
    public final boolean silent;
    public final int mode;
    public final boolean reportFailure;

    public AwaitFailureListener(String taskName, CancellableContinuation continuation, Function1 exceptionHandler, boolean silent, int mode, boolean reportFailure) {
        super();
        this.taskName = taskName;
        this.continuation = continuation;
        this.exceptionHandler = exceptionHandler;
        this.silent = silent;
        this.mode = mode;
        this.reportFailure = reportFailure;
    }

    @Override
    public final void onFailure(Exception fault) {
        StringBuilder builder = new StringBuilder();
        builder.append("TaskExtensions.await failureListener");
        builder.append(' ');
        builder.append(this.taskName);
        String logMessage = builder.toString();

        try {
            ErrorHandledResult isErrorHandled = null;
            Function1<Exception, ErrorHandledResult> handler = this.exceptionHandler;
            boolean silentForAcc = this.silent;
            int failureMode = this.mode;
            String taskNameForLog = this.taskName;
            boolean reportFailureForReporter = this.reportFailure;
            String handlerMessage;
            StringBuilder handlerBuilder;
            if (handler != null) {
                handlerBuilder = new StringBuilder();
                handlerBuilder.append("TaskExtensions.await exceptionHandler");
                handlerBuilder.append(' ');
                handlerBuilder.append(taskNameForLog);
                handlerMessage = handlerBuilder.toString();

                try {
                    // A handler that throws is reported under its own message and leaves
                    // isErrorHandled null. So does a handler returning something that is not an
                    // ErrorHandledResult, because the cast then throws. In both cases the fault is
                    // treated as unhandled.
                    Object handlerResult = handler.invoke(fault);
                    isErrorHandled = (ErrorHandledResult) handlerResult;
                } catch (Throwable throwable) {
                    WTApplication.errors
                            .report(throwable, handlerMessage, false);
                }
            }

            if (!silentForAcc) {
                if (!(isErrorHandled != null && isErrorHandled.handled)) {
                    // a mode of 0 is treated as 1
                    if ((failureMode == 0 ? 1 : failureMode) == 1) {
                        StringBuilder tagBuilder = new StringBuilder();
                        tagBuilder.append("TASK FAILURE");
                        tagBuilder.append(" [");
                        tagBuilder.append(taskNameForLog);
                        tagBuilder.append(']');
                        String tag = tagBuilder.toString();

                        // Reported with the fault itself and a tag built from the task name, e.g.
                        // "TASK FAILURE [upload]" for a task named upload. reportFailure is passed
                        // through unchanged as the third argument.
                        WTApplication.errors
                                .report(fault, tag, reportFailureForReporter);
                    }
                }
            }
        } catch (Throwable reporterThrowable) {
            WTApplication.errors
                    .report(reporterThrowable, logMessage, false);
        }

        // This sits after the try, so a throw from the handler or the report still lets the
        // awaiting coroutine resume. The original fault is wrapped as a failed result, so it is
        // rethrown at the caller's await point.
        this.continuation.resumeWith(ResultKt.createFailure(fault));
    }
}
