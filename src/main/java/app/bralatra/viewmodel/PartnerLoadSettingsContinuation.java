/*
 * Saved frame of PartnerViewModel.loadSettings, holding a personal settings view model and a
 * string between suspensions. Resuming stores the value and calls loadSettings again with this
 * object.
 */
package app.bralatra.viewmodel;

import app.ui.settings.AlarmSettingsPersonalViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "app.bralatra.viewmodel.PartnerViewModel", f = "PartnerViewModel.kt", l = {202, 201}, m = "loadSettings")
public final class PartnerLoadSettingsContinuation extends ContinuationImpl {
    public AlarmSettingsPersonalViewModel L$0;
    public String L$2;

    public int label;
    public Object result;
    public final PartnerViewModel viewModel;

    public PartnerLoadSettingsContinuation(PartnerViewModel partnerViewModel, Continuation<? super PartnerLoadSettingsContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = partnerViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells loadSettings that this is a resume of its own frame.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadSettings(this);
    }
}
