/*
 * UI task from checkExistingAlerts whose result is the view model's vibrator, read on the UI side.
 * create builds a copy bound to the same view model, and invoke runs it straight away.
 */
package app.bralatra.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.bralatra.viewmodel.InstantAlertViewModel$checkExistingAlerts$lambda-8$$inlined$uiTask$1", f = "InstantAlertViewModel.kt", l = {}, m = "invokeSuspend")
public final class InstantAlertCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InstantAlertViewModel $this_uiTask;

    public InstantAlertCheckTask(Continuation continuation, InstantAlertViewModel instantAlertViewModel) {
        super(2, continuation);
        this.$this_uiTask = instantAlertViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InstantAlertCheckTask(continuation, this.$this_uiTask);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InstantAlertCheckTask) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Unlike the list tasks, this returns the value of getVibrator instead of Unit, and invoke
        // passes that value back as the task result.
        return this.$this_uiTask.getVibrator();
    }
}
