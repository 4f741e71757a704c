/*
 * Coroutine body that wires a Play services task to three fire-and-forget listeners.
 * SilentCancelListener logs cancellation, SilentFailureListener runs the exception handler and
 * reports unclaimed faults, and SuccessLoggingListener passes the result to the success handler.
 * create copies the task, name, handlers and flag into a new instance and keeps the scope
 * argument, and invoke runs the body at once. The body returns true when registration succeeded
 * and false when it threw; the throw is reported under "TASK START FAILED [name]".
 */
package app.bralatra.datetime;

import app.bralatra.infrastructure.WTApplication;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.google.android.gms.tasks.Task;

/**
 * Attaches logging listeners to a task from a coroutine;
 * the result tells whether the listeners were attached
 */
@DebugMetadata(
        c = "app.bralatra.infrastructure.extensions.TaskExtKt$startIO$$inlined$ioTask$1",
        f = "TaskExt.kt",
        l = {},
        m = "invokeSuspend"
)
public final class StartIoTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create from the first invoke argument. invokeSuspend casts it to CoroutineScope, so
    // it must be a scope or null.
    public Object scope;
    public final Task task;
    public final String taskName;
    public final Function1 exceptionHandler;
    public final Function1 successHandler;
    public final boolean silent;

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Task inv = this.task;
        String taskName = this.taskName;
        Function1 exceptionHandler = this.exceptionHandler;
        Function1 successHandler = this.successHandler;
        boolean silent = this.silent;
        boolean it;
        try {
            // Each add call returns the same task, which allows chaining. Listeners added without
            // an executor run on the main thread.
            inv.addOnCanceledListener(new SilentCancelListener(taskName))
                    .addOnFailureListener(new SilentFailureListener(exceptionHandler, taskName, silent))
                    .addOnSuccessListener(new SuccessLoggingListener(successHandler, taskName));
            it = true;
        } catch (Exception ie) {
            // Only Exception is caught here; an Error thrown while registering escapes the body.
            StringBuilder builder = new StringBuilder();
            builder.append("TASK START FAILED");
            builder.append(" [");
            builder.append(taskName);
            builder.append(']');
            WTApplication.errors.report(ie, builder.toString(), false);
            it = false;
        }

        // Boxed to a Boolean as the coroutine body's result.
        return it;
    }

    public StartIoTaskCoroutine(Continuation $completion, Task inv, String taskName, Function1 exceptionHandler, Function1 successHandler, boolean silent) {
        super(2, $completion);
        this.task = inv;
        this.taskName = taskName;
        this.exceptionHandler = exceptionHandler;
        this.successHandler = successHandler;
        this.silent = silent;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        StartIoTaskCoroutine coroutine = new StartIoTaskCoroutine(completion, this.task,
                this.taskName, this.exceptionHandler, this.successHandler, this.silent);
        coroutine.scope = value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body runs synchronously inside invoke, so the caller receives the Boolean directly.
        return ((StartIoTaskCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
