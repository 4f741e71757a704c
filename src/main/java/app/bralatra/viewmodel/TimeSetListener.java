/*
 * Applies a time picked in the dialog to the alarm being edited. It logs the choice, rebuilds the
 * summary and time texts, and refreshes the view model, all inside a performance trace.
 */
package app.bralatra.viewmodel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.firebase.perf.metrics.Trace;

import firebase.AnalyticsLogger;
import db.PerformanceTracer;
import kotlin.Pair;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final EditAlarmViewModel viewModel;

    public TimeSetListener(EditAlarmViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute)
    {
        Trace trace = PerformanceTracer.startTrace("EAVM.updateTime");
        // The logged value joins the numbers with a space, so hour 7 and minute 30 give "7 30".
        AnalyticsLogger.INSTANCE.logEventWithValue("wta_update_time", hour + " " + minute);
        // The new time is set first, so the text builders that follow run after it is in place.
        viewModel.setHourMinute(new Pair<>(hour, minute));
        viewModel.summaryText.set(viewModel.buildSummaryText());
        viewModel.timeText.set(viewModel.buildTimeText());
        viewModel.refresh();
        trace.stop();
    }
}
