/*
 * The suspension frame for RescuePreviewService.initData. It keeps the method's locals, including
 * the preset, alarm, a text, two serializable snapshots, a step counter, three general-purpose
 * values and numeric slots, so the method can resume after any of its suspension points. The
 * receiver is held in owner.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.RescuePreviewService;

import alarm.Alarm;
import alarm.AlarmPresets;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "app.bralatra.infrastructure.services.foreground.RescuePreviewService",
        f = "RescuePreviewService.kt",
        l = {107, 112, 116, 118, 119, 145, 154, 159, 160},
        m = "initData"
)
public final class InitDataContinuation extends ContinuationImpl {
    public int I$0;
    public long J$0;
    public long J$1;
    public Object result;
    public AlarmPresets.Preset preset;
    public Alarm alarm;
    public String savedText;
    public Serializable settingsSnapshot;
    public Serializable presetSnapshot;
    public int step;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public RescuePreviewService service;
    public int label;

    public InitDataContinuation(RescuePreviewService $receiver, Continuation<? super InitDataContinuation> completion) {
        super((Continuation) completion);
        this.owner = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object var1) {
        this.result = var1;
        // Marking the sign bit of label lets initData tell a resume of this frame from a new call.
        this.label |= Integer.MIN_VALUE;
        // Re-enters initData with this frame; the method returns either a value or the suspension
        // marker.
        return RescuePreviewService.initData(this.owner, 0, 0L, this);
    }
    public final RescuePreviewService owner;


}
