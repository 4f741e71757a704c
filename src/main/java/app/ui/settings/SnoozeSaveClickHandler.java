package app.ui.settings;

import alarm.settings.AlarmSettingParams;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import perf.PerformanceTracer;

/**
 * Saves the three snooze fields together and then closes the screen.
 */
public final class SnoozeSaveClickHandler extends FunctionReferenceImpl implements Function1 {
    public SnoozeSaveClickHandler(final Object o) {
        super(1, o, AlarmSettingsPersonalViewModel.class, "onSnoozeSaveClick", "onSnoozeSaveClick(Lapp/bralatra/data/room/alarmsettings/AlarmSettingParams;)V", 0);
    }

    @Override
    public final Object invoke(Object value) {
        final AlarmSettingParams params = (AlarmSettingParams)value;
        final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = (AlarmSettingsPersonalViewModel)this.receiver;
        // The parameter variable is reused to hold the trace, after params has already been read
        // from it.
        value = PerformanceTracer.startTrace("ASVM.onSnoozeSaveClick");
        // Each field's level is set to the editor level alongside its value, so all three fields
        // belong to the level being edited.
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.SNOOZESEC, alarmSettingsPersonalViewModel.editorLevel);
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setSnoozesec(params.getSnoozesec());
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.SNOOZEMAXCOUNT, alarmSettingsPersonalViewModel.editorLevel);
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setSnoozemaxcount(params.getSnoozemaxcount());
        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.AUTOSNOOZESEC, alarmSettingsPersonalViewModel.editorLevel);
        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setAutosnoozesec(params.getAutosnoozesec());
        alarmSettingsPersonalViewModel.closeAndSave(false);
        ((Trace)value).stop();
        return Unit.INSTANCE;
    }
}
