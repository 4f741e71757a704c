/*
 * Saved frame of SettingsViewModel.loadEventPlan, which walks over alarms. It keeps collections,
 * an iterator, a repository and the current ScheduledAlarm across suspensions, and invokeSuspend
 * re-enters loadEventPlan with this object.
 */
package app.bralatra.viewmodel;

import alarm.AlarmRepository;
import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import app.bralatra.scheduledalarm.ScheduledAlarm;

@DebugMetadata(c = "app.bralatra.viewmodel.SettingsViewModel", f = "SettingsViewModel.kt", l = {481, 180, 499}, m = "loadEventPlan")
public final class SettingsLoadEventPlanContinuation extends ContinuationImpl {
    public Collection L$0;
    public String L$1;
    public AlarmRepository L$2;
    public ScheduledAlarm L$3;
    public Collection L$4;
    public Iterator L$6;

    public int label;
    public Object pending;
    public Object result;
    public final SettingsViewModel viewModel;

    public SettingsLoadEventPlanContinuation(SettingsViewModel settingsViewModel, Continuation<? super SettingsLoadEventPlanContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is kept in pending, and result stays unchanged.
        this.pending = obj;
        // Marks the call as a resume of this frame.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadEventPlan(this);
    }
}
