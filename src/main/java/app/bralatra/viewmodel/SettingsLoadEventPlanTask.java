/*
 * UI task from loadEventPlan that publishes the built list into eventPlans and then calls
 * updateUI, so the redraw sees the new plans. create copies the view model and list into a fresh
 * task, and invoke runs it immediately.
 */
package app.bralatra.viewmodel;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.SettingsViewModel$loadEventPlan$lambda-10$$inlined$uiTask$1", f = "SettingsViewModel.kt", l = {}, m = "invokeSuspend")
public final class SettingsLoadEventPlanTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $list;
    public final SettingsViewModel $this_uiTask;

    public SettingsLoadEventPlanTask(Continuation continuation, SettingsViewModel settingsViewModel, List list) {
        super(2, continuation);
        this.$this_uiTask = settingsViewModel;
        this.$list = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SettingsLoadEventPlanTask(continuation, this.$this_uiTask, this.$list);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettingsLoadEventPlanTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On a failed resume this throws, and neither eventPlans nor the UI changes.
        ResultKt.throwOnFailure(obj);
        this.$this_uiTask.eventPlans.set(this.$list);
        this.$this_uiTask.updateUI();
        return Unit.INSTANCE;
    }
}
