/*
 * No-argument action that launches group creation in the background under the task name
 * startCreateGroup. It wraps the view model in a CreateGroupReference and returns Unit without
 * waiting.
 */
package app.bralatra.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tasks.TaskLauncher;

public final class CreateGroupStartAction extends Lambda implements Function0 {
    public final ConnectViewModel $this_startCreateGroup;

    public CreateGroupStartAction(ConnectViewModel connectViewModel) {
        super(0);
        this.$this_startCreateGroup = connectViewModel;
    }

    @Override
    public final Object invoke() {
        TaskLauncher.launchTask(new CreateGroupReference(this.$this_startCreateGroup), "startCreateGroup");
        return Unit.INSTANCE;
    }
}
