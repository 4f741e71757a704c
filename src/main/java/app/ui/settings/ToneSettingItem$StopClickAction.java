/*
 * Bound function reference to a tone row's onStopClick. It asks the row's settings view model to
 * stop current playback, and does nothing beyond the traces once that weakly held view model is
 * gone.
 */
package app.ui.settings;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import db.PerformanceTracer;

public final class ToneSettingItem$StopClickAction extends FunctionReferenceImpl implements Function0 {
    public ToneSettingItem$StopClickAction(final Object o) {
        super(0, o, ToneSettingItem.class, "onStopClick", "onStopClick()V", 0);
    }

    @Override
    public final Object invoke() {
        final ToneSettingItem toneSettingItem = (ToneSettingItem) this.receiver;
        final Trace trace = PerformanceTracer.startTrace("TSIVM.onStopClick");
        // Unlike play and select, stop needs no URI and works on any row.
        final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = toneSettingItem.settingsRef.get();
        if (alarmSettingsPersonalViewModel != null) {
            final Trace trace2 = PerformanceTracer.startTrace("ASVM.onToneStopClick");
            alarmSettingsPersonalViewModel.stopCurrentPlayback();
            trace2.stop();
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
