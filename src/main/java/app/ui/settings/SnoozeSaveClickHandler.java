/*
 * Bound function reference to the personal settings view model's onSnoozeSaveClick, with that view
 * model as receiver. invoke copies three snooze values from the given params into the settings:
 * snooze seconds, maximum snooze count and auto-snooze seconds. It then closes and saves, all
 * inside a performance trace.
 */
package app.ui.settings;

import alarm.settings.AlarmSettingParams;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import db.PerformanceTracer;

public final class SnoozeSaveClickHandler extends FunctionReferenceImpl implements Function1 {
    public SnoozeSaveClickHandler(final Object o) {
        super(1, o, AlarmSettingsPersonalViewModel.class, "onSnoozeSaveClick", "onSnoozeSaveClick(Lapp/bralatra/data/room/alarmsettings/AlarmSettingParams;)V", 0);
    }

    @Override
    public final Object invoke(Object value) {
        final AlarmSettingParams params = (AlarmSettingParams) value;
        final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = (AlarmSettingsPersonalViewModel)this.receiver;
        final Trace trace = PerformanceTracer.startTrace("ASVM.onSnoozeSaveClick");
        // For each of the three fields, the current editor level is stored under that field's key
        // in the levels map before the value itself is copied from params.
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.SNOOZESEC, alarmSettingsPersonalViewModel.getEditorLevel());
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setSnoozesec(params.getSnoozesec());
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.SNOOZEMAXCOUNT, alarmSettingsPersonalViewModel.getEditorLevel());
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setSnoozemaxcount(params.getSnoozemaxcount());
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.AUTOSNOOZESEC, alarmSettingsPersonalViewModel.getEditorLevel());
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setAutosnoozesec(params.getAutosnoozesec());
        // Called only after all three fields are written, so the save sees every new value.
        alarmSettingsPersonalViewModel.closeAndSave(false);
        trace.stop();
        return Unit.INSTANCE;
    }
}
