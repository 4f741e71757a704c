/*
 * Holds the suspended state of SettingsViewModel.loadSettings. On each resume it stores the
 * result, sets the sign bit of label to mark a resumption and hands itself back to loadSettings,
 * with settingsKey and settingsStore kept as fields between suspensions.
 */
package app.bralatra.viewmodel;

import app.ui.settings.AlarmSettingsPersonalViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.SettingsViewModel", f = "SettingsViewModel.kt", l = {170, 169}, m = "loadSettings")
public final class SettingsLoadContinuation extends ContinuationImpl {
    public String settingsKey;
    public AlarmSettingsPersonalViewModel settingsStore;
    public Object result;
    public int label;
    public final SettingsViewModel viewModel;

    public SettingsLoadContinuation(SettingsViewModel settingsViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSettings(this);
    }
}
