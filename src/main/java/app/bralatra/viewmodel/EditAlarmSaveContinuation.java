/*
 * Stores the suspended state of EditAlarmViewModel.save, which is entered through a static call
 * that takes the view model. Resuming records the value and calls save again with this frame.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.EditAlarmViewModel", f = "EditAlarmViewModel.kt", l = {219, 227, 268, 272}, m = "save")
public final class EditAlarmSaveContinuation extends ContinuationImpl {
    public EditAlarmViewModel L$0;

    public int label;
    public Object result;
    public final EditAlarmViewModel viewModel;

    public EditAlarmSaveContinuation(EditAlarmViewModel editAlarmViewModel, Continuation<? super EditAlarmSaveContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = editAlarmViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so save continues from its saved step.
        this.label |= Integer.MIN_VALUE;
        return EditAlarmViewModel.save(this.viewModel, this);
    }
}
