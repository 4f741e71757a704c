/*
 * Bound function reference to a tone row's onSelect, run when the row's check button is tapped. It
 * needs a URI and a reachable settings view model. It saves the row's tone into whichever tone
 * slot getTT names, marks that field with the current editor level, then closes and saves. Finally
 * it clears the slot.
 */
package app.ui.settings;

import alarm.settings.AlarmSettingParams;
import alarm.settings.AlarmSettings;
import app.bralatra.engine.PreferenceHelper;

import com.google.firebase.perf.metrics.Trace;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.bralatra.engine.ToneType;
import db.PerformanceTracer;

public final class ToneSettingItem$SelectClickAction extends FunctionReferenceImpl implements Function0 {
    public ToneSettingItem$SelectClickAction(final Object o) {
        super(0, o, ToneSettingItem.class, "onSelect", "onSelect()V", 0);
    }

    @Override
    public final Object invoke() {
        final ToneSettingItem toneSettingItem = (ToneSettingItem) this.receiver;
        final Trace trace = PerformanceTracer.startTrace("TSIVM.onSelect");
        // Rows without a URI cannot be selected; the tap only records the outer trace.
        if (toneSettingItem.selection.uri != null) {
            final AlarmSettingsPersonalViewModel alarmSettingsPersonalViewModel = toneSettingItem.settingsRef.get();
            if (alarmSettingsPersonalViewModel != null) {
                final Trace trace2 = PerformanceTracer.startTrace("ASVM.onToneSaveClick");
                final ToneType selectedTone = alarmSettingsPersonalViewModel.getTT();
                // A missing slot is a state error: it is thrown, not caught here, after the inner
                // trace is stopped.
                if (selectedTone == null) {
                    final IllegalStateException ex = new IllegalStateException("Úgy mentünk tone-t, hogy nincs kiválasztva, hogy melyiket nyitottuk meg!".toString());
                    trace2.stop();
                    throw ex;
                }
                switch (selectedTone) {
                    case RINGTONE: {
                        final Trace trace3 = PerformanceTracer.startTrace("ASVM.onRingtoneSaveClick");
                        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.RINGTONE, alarmSettingsPersonalViewModel.getEditorLevel());
                        // The tone is stored in the string form returned by toDbString.
                        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setRingtone(toneSettingItem.selection.toDbString());
                        // Only at the USER editor level is the tone also written as "defaultTone"
                        // to encrypted preferences; other levels change only the settings.
                        if (alarmSettingsPersonalViewModel.getEditorLevel() == AlarmSettings.AlarmLevel.USER) {
                            final PreferenceHelper inst = PreferenceHelper.INSTANCE;
                            final String dbString = toneSettingItem.selection.toDbString();
                            PreferenceHelper.EncryptedPrefs.INSTANCE.put(new Pair<>("defaultTone", dbString));
                        }
                        alarmSettingsPersonalViewModel.closeAndSave(false);
                        trace3.stop();
                        break;
                    }
                    case RESCUETONE: {
                        final Trace trace4 = PerformanceTracer.startTrace("ASVM.onRescuetoneSaveClick");
                        // Rescue and inst tones follow the ringtone path without the preference
                        // write.
                        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.RESCUETONE, alarmSettingsPersonalViewModel.getEditorLevel());
                        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setRescuetone(toneSettingItem.selection.toDbString());
                        alarmSettingsPersonalViewModel.closeAndSave(false);
                        trace4.stop();
                        break;
                    }
                    case INSTTONE: {
                        final Trace trace5 = PerformanceTracer.startTrace("ASVM.onInsttoneSaveClick");
                        alarmSettingsPersonalViewModel.getSettings().getLevels().put(AlarmSettingParams.SettingField.INSTTONE, alarmSettingsPersonalViewModel.getEditorLevel());
                        alarmSettingsPersonalViewModel.getSettings().getValues().getAsp().setInsttone(toneSettingItem.selection.toDbString());
                        alarmSettingsPersonalViewModel.closeAndSave(false);
                        trace5.stop();
                        break;
                    }
                }
                // The slot is cleared after each save, so a later select throws above unless a
                // slot is chosen again. If the slot matched none of the cases, nothing is saved
                // but the slot is still cleared.
                alarmSettingsPersonalViewModel.setTT(null);
                trace2.stop();
            }
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
