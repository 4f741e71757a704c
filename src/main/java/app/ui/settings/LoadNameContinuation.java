/*
 * Keeps the state of a suspended AlarmSettingsContactItemViewModel.loadName call between
 * suspension points. The L$ and I$ fields hold its locals, label records where to resume, and
 * invokeSuspend re-enters loadName with this object.
 */
package app.ui.settings;

import androidx.databinding.ObservableField;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.settings.AlarmSettingsContactItemViewModel", f = "AlarmSettingsContactItemViewModel.kt", l = {293, 300, 363, 368, 319, 374, 380}, m = "loadName")
public final class LoadNameContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public Object L$2;
    public Object L$3;
    public ObservableField L$4;
    public Object[] L$5;
    public Object[] L$6;
    public int I$0;
    public int label;
    public final AlarmSettingsContactItemViewModel this$0;
    public Object result;

    public LoadNameContinuation(AlarmSettingsContactItemViewModel alarmSettingsContactItemViewModel, Continuation<? super LoadNameContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = alarmSettingsContactItemViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, so loadName sees its own continuation passed back and resumes
        // from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return AlarmSettingsContactItemViewModel.loadName(this.this$0, this);
    }
}
