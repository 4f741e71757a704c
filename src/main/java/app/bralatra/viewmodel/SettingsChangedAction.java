/*
 * A coroutine body that reads the view model's combinedAlarms once and calls refresh on each item
 * in order. It has no suspension points, so the whole walk runs in one step on whatever dispatcher
 * the coroutine was launched on.
 */
package app.bralatra.viewmodel;

import java.util.Iterator;
import java.util.List;

import alarmlist.ListItemViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "app.bralatra.viewmodel.AlarmListViewModelBase$onSettingsChanged$$inlined$uiTask$1",
        f = "AlarmListViewModelBase.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SettingsChangedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlarmListViewModelBase viewModel;

    public SettingsChangedAction(Continuation completion, AlarmListViewModelBase viewModel) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new SettingsChangedAction(completion, this.viewModel));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SettingsChangedAction) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // getValue is null until the LiveData has been given a value. In that case nothing is
        // refreshed.
        List items = (List) this.viewModel.combinedAlarms.getValue();
        if (items != null) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                // Every element is assumed to be a ListItemViewModel; any other type throws
                // ClassCastException and ends the coroutine.
                ListItemViewModel item = (ListItemViewModel)iterator.next();
                item.refresh();
            }

            return Unit.INSTANCE;
        } else {
            // With no list the body returns null instead of Unit. Either way the coroutine
            // completes.
            return null;
        }
    }
}
