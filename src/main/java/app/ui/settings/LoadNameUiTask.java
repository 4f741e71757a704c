/*
 * A suspend lambda that asks the list view model hosting a contact item to refresh its UI. create
 * makes a new instance bound to the same item, and invoke creates one and runs it at once.
 */
package app.ui.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "app.bralatra.viewmodel.settings.AlarmSettingsContactItemViewModel$loadName$lambda-7$$inlined$uiTask$1", f = "AlarmSettingsContactItemViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadNameUiTask extends SuspendLambda implements Function2 {
    public final AlarmSettingsContactItemViewModel viewModel;

    public LoadNameUiTask(Continuation continuation, AlarmSettingsContactItemViewModel alarmSettingsContactItemViewModel) {
        super(2, continuation);
        this.viewModel = alarmSettingsContactItemViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadNameUiTask(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadNameUiTask) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in is a failed result, before any UI work.
        ResultKt.throwOnFailure(obj);
        AlarmSettingsContactListViewModel parent = AlarmSettingsContactItemViewModel.getHost(this.viewModel);
        // With no host the task does nothing and returns null instead of the update's result.
        return parent != null ? parent.updateUI() : null;
    }
}
