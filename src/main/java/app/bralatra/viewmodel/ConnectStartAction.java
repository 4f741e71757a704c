/*
 * No-argument action that starts a connect attempt in the background. Under the task name
 * startConnect, it launches a reference that calls the view model's connect with the typed code,
 * then returns Unit.
 */
package app.bralatra.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tasks.TaskLauncher;

public final class ConnectStartAction extends Lambda implements Function0 {
    public final ConnectViewModel viewModel;

    public ConnectStartAction(ConnectViewModel connectViewModel) {
        super(0);
        this.viewModel = connectViewModel;
    }

    @Override
    public final Object invoke() {
        TaskLauncher.launchTask(new ConnectWithEdittextValueReference(this.viewModel), "startConnect");
        return Unit.INSTANCE;
    }
}
