/*
 * Stores an AlarmPresets.Preset as JSON text through the repository from NavigationHelper and
 * rebuilds it from that text; a null preset is stored as null.
 */
package app.alarms.converters;

import alarm.AlarmPresets;

import app.bralatra.navigation.NavigationHelper;

public final class PresetConverter {
    public final String fromPreset(AlarmPresets.Preset preset) {
        if (preset != null) {
            return NavigationHelper.INSTANCE.getRepository().toJson(preset);
        }
        return null;
    }

    public final AlarmPresets.Preset toPreset(String str) {
        Class<AlarmPresets.Preset> cls = AlarmPresets.Preset.class;
        return (AlarmPresets.Preset) NavigationHelper.INSTANCE.getRepository().fromJson(str, cls);
    }
}
