/*
 * Gets the device Vibrator and plays either a repeating pattern or a short tick. It uses the
 * waveform API on API 26 and later and the legacy pattern calls before it.
 */
package app.bralatra.engine;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;
import kotlin.jvm.internal.Intrinsics;

public final class VibratorHelper {
    public static final VibratorHelper INSTANCE = new VibratorHelper();

    // Vibrator lekérése teljesítménymérés mellett
    public final Vibrator getVibrator(Context context) {
        Trace trace = PerformanceTracer.startTrace("Vibr.getVibrator");
        Intrinsics.checkNotNullParameter(context, "context");
        // Null when the service is not available; vibrate accepts a null vibrator but
        // vibratePattern does not.
        Vibrator vibrator = ContextCompat.getSystemService(context, Vibrator.class);
        trace.stop();
        return vibrator;
    }

    /** Ismétlődő rezgésminta, a vibrátor leállításáig tart. */
    public final void vibratePattern(Vibrator vibrator) {
        if(Build.VERSION.SDK_INT >= 26) {
            long[] pattern = {1000L, 1000L};
            int[] amplitudes = {0, 255};
            // Timings {1000, 1000} with amplitudes {0, 255} give one second off and one second at
            // full strength; repeat index 0 loops the whole waveform.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, 0));
        } else {
            // Legacy patterns alternate off and on: no wait, 100 ms on, 100 ms off, repeating from
            // index 0.
            vibrator.vibrate(new long[]{0L, 100L, 100L}, 0);
        }
    }

    public final void vibrate(Vibrator vibrator) {
        // Plays a 30 ms one-shot at amplitude 32 of 255 on newer systems and a plain 30 ms pulse
        // before that; a null vibrator does nothing.
        if(Build.VERSION.SDK_INT >= 26) {
            if(vibrator != null)
                vibrator.vibrate(VibrationEffect.createOneShot(30L, 32));
        } else if(vibrator != null)
            vibrator.vibrate(30L);
    }
}
