/*
 * Starts a background reset of the user's code. It wraps the view model in a ResetMyCodeJob and
 * gives TaskLauncher a lambda that runs the job with the task's continuation, under the name
 * startResetMyCode with the value 60.
 */
package app.bralatra.viewmodel;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tasks.TaskLauncher;

public final class ResetMyCodeStartAction extends Lambda implements Function0 {
    public final ConnectViewModel $this_startResetMyCode;

    public ResetMyCodeStartAction(ConnectViewModel connectViewModel) {
        super(0);
        this.$this_startResetMyCode = connectViewModel;
    }

    @Override
    public final Object invoke() {
        ConnectViewModel connectViewModel = this.$this_startResetMyCode;
        // Fails with NullPointerException if the view model is null, before any task is launched.
        Objects.requireNonNull(connectViewModel);
        ResetMyCodeJob job = new ResetMyCodeJob(connectViewModel);
        TaskLauncher.launchTask("startResetMyCode", 60, (scope, continuation) -> job.run(continuation));
        return Unit.INSTANCE;
    }
}
