/*
 * Keeps the state of SettingsViewModel.choosePhoto across suspension in three untyped slots. On
 * each resume, invokeSuspend records the value, flags the resume in label and calls choosePhoto
 * with this object.
 */
package app.bralatra.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.SettingsViewModel", f = "SettingsViewModel.kt", l = {458, 462, 463}, m = "choosePhoto")
public final class SettingsChoosePhotoContinuation extends ContinuationImpl {
    // These slots are typed as Object, so a reader must cast to whatever choosePhoto stored.
    public Object L$0;
    public Object L$1;
    public Object L$2;

    public int label;
    public Object result;
    public final SettingsViewModel viewModel;

    public SettingsChoosePhotoContinuation(SettingsViewModel settingsViewModel, Continuation<? super SettingsChoosePhotoContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.choosePhoto(this);
    }
}
