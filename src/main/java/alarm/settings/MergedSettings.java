/*
 * Combines several AlarmSettings sources into one merged AlarmSettings and records, for each
 * setting field, the level that supplied its value. A field takes its value from the first added
 * source that has a non-null value for it, so callers add sources from highest to lowest priority.
 * fillDefaultValues adds the system defaults as a last resort. getLevelSave extracts the fields
 * owned by one level into a new AlarmSettings. resetSetting removes a field at one level and falls
 * back to a lower level or to the defaults.
 */
package alarm.settings;

import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MergedSettings {

    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);
    /**
     * Fields that addSource fills and isCompletelyFilled checks; levels still covers every field.
     */
    private final List<AlarmSettingParams.SettingField> requiredOptions;
    /**
     * The merged result, with an empty refid and level MERGED; values are copied in field by
     * field.
     */
    private final AlarmSettings values;
    /**
     * For each field, the level of the source that supplied its value; DEFAULT means no
     * non-default source has supplied it yet.
     */
    private final Map<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> levels;
    /**
     * Every non-null source passed to addSource, in call order; resetSetting searches it by level.
     */
    private final List<AlarmSettings> sources;

    /**
     * An empty list means every SettingField value is required.
     */
    public MergedSettings(List<? extends AlarmSettingParams.SettingField> forOptions) {
        if (forOptions.isEmpty()) {
            forOptions = this.getAllOptions();
        }

        this.requiredOptions = (List<AlarmSettingParams.SettingField>) forOptions;
        this.values = new AlarmSettings("", AlarmSettings.AlarmLevel.MERGED, null, null, new AlarmSettingParams(), null, null);
        AlarmSettingParams.SettingField[] fields = AlarmSettingParams.SettingField.values();
        int fieldCount = fields.length;
        int capacity;
        if ((capacity = MapsKt.mapCapacity(fieldCount)) < 16) {
            capacity = 16;
        }

        // every option starts out at the DEFAULT level
        Map<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> defaultLevels = new LinkedHashMap<>(capacity);
        for (int i = 0; i < fields.length; ++i) {
            AlarmSettingParams.SettingField field = fields[i];
            AlarmSettings.AlarmLevel defaultLevel = AlarmSettings.AlarmLevel.DEFAULT;
            defaultLevels.put(field, defaultLevel);
        }

        this.levels = MapsKt.toMap(defaultLevels);
        this.sources = new ArrayList<>();
    }

    private final List<AlarmSettingParams.SettingField> getAllOptions() {
        return ArraysKt.toList(AlarmSettingParams.SettingField.values());
    }

    private final boolean isDefault(AlarmSettingParams.SettingField option) {
        return this.levels.get(option) == AlarmSettings.AlarmLevel.DEFAULT;
    }

    /**
     * Collects the fields whose recorded level equals the given one, in the levels map's iteration
     * order.
     */
    private final List<AlarmSettingParams.SettingField> optionsOfLevel(AlarmSettings.AlarmLevel level) {
        Map<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> allLevels = this.levels;
        Map<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> matching = new LinkedHashMap<>();
        Iterator<Map.Entry<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel>> iterator = allLevels.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> entry = iterator.next();
            if (entry.getValue() == level) {
                matching.put(entry.getKey(), entry.getValue());
            }
        }

        Set<AlarmSettingParams.SettingField> keys = matching.keySet();
        return CollectionsKt.toList(keys);
    }

    /**
     * Copies a value only while the field is still DEFAULT and the source's value is non-null, so
     * the first source added wins. A source at level DEFAULT copies its value but leaves the field
     * marked DEFAULT.
     */
    private final void setValueIfDefaultButHasValueIn(AlarmSettingParams.SettingField option, AlarmSettings source) {
        if (this.isDefault(option) && option.getGetValue().invoke(source.getAsp()) != null) {
            this.levels.put(option, source.getLevel());
            option.getCopyValue().invoke(source.getAsp(), this.values.getAsp());
        }

    }

    public final void addSource(AlarmSettings source) {
        Trace trace = PerformanceTracer.start("MergedSettings.addSource");
        if (source == null) {
            trace.stop();
            return;
        }

        this.sources.add(source);
        Iterator<AlarmSettingParams.SettingField> iterator = this.requiredOptions.iterator();

        while (iterator.hasNext()) {
            AlarmSettingParams.SettingField option = iterator.next();
            this.setValueIfDefaultButHasValueIn(option, source);
        }
        trace.stop();
    }

    /**
     * The system defaults fill only what is still DEFAULT, so call this after the real sources.
     * Those fields keep level DEFAULT and still count as unfilled.
     */
    public final void fillDefaultValues() {
        MergedSettings.Factory factory = Companion;
        this.addSource(factory.sysDefault());
    }

    /**
     * Returns null when the level owns no field. Otherwise, e.g. if levels maps two fields to this
     * level, the result carries the refid and level plus those two values copied from the merged
     * values. Every other param is left as new AlarmSettingParams() builds it.
     */
    public final AlarmSettings getLevelSave(String refid, AlarmSettings.AlarmLevel level) {
        Trace trace = PerformanceTracer.start("MergedSettings.getLevelSave");
        List<AlarmSettingParams.SettingField> ownedKeys = this.optionsOfLevel(level);
        if (ownedKeys.isEmpty()) {
            trace.stop();
            return null;
        } else {
            AlarmSettings result = new AlarmSettings(refid, level, null, null, new AlarmSettingParams(), null, null);
            Iterator<AlarmSettingParams.SettingField> iterator = ownedKeys.iterator();

            while (iterator.hasNext()) {
                AlarmSettingParams.SettingField key = iterator.next();
                key.getCopyValue().invoke(this.values.getAsp(), result.getAsp());
            }
            trace.stop();
            return result;
        }
    }

    public final Map<AlarmSettingParams.SettingField, AlarmSettings.AlarmLevel> getLevels() {
        return this.levels;
    }

    public final List<AlarmSettings> getSources() {
        return this.sources;
    }

    public final AlarmSettings getValues() {
        return this.values;
    }

    /**
     * True only when no required field is still DEFAULT; the loop stops at the first DEFAULT one.
     */
    public final boolean isCompletelyFilled() {
        List<AlarmSettingParams.SettingField> options = this.requiredOptions;
        boolean allFilled;
        if (options instanceof Collection && options.isEmpty()) {
            allFilled = true;
        } else {


            Iterator<AlarmSettingParams.SettingField> iterator = options.iterator();
            AlarmSettingParams.SettingField option;
            do {
                if (!iterator.hasNext()) {
                    allFilled = true;
                    return allFilled;
                }

                option = iterator.next();
            } while (this.levels.get(option) != AlarmSettings.AlarmLevel.DEFAULT);

            allFilled = false;
        }

        return allFilled;
    }

    /**
     * Removes a field's value at the given level. The field falls back to the nearest lower level
     * whose single source holds a value, or else to the system default, and it is cleared in the
     * one source of the given level.
     */
    public final void resetSetting(AlarmSettingParams.SettingField option, AlarmSettings.AlarmLevel level) {
        Trace trace = PerformanceTracer.start("MergedSettings.resetSetting");
        AlarmSettings.AlarmLevel foundLevel = null;
        // The search starts below the given level, since the value being reset belongs to that
        // level.
        AlarmSettings.AlarmLevel lowerLevel = level.getLowerLevel();

        // walk down to the nearest level whose only source sets this option
        while (true) {
            if (lowerLevel == null) {
                foundLevel = null;
                break;
            }

            Iterator<AlarmSettings> iterator = this.sources.iterator();
            boolean isFirst = true;
            AlarmSettings match = null;

            while (true) {
                if (iterator.hasNext()) {
                    AlarmSettings candidate = iterator.next();
                    if (candidate.getLevel() != lowerLevel) {
                        continue;
                    }

                    if (isFirst) {
                        match = candidate;
                        isFirst = false;
                        continue;
                    }
                } else if (!isFirst) {
                    break;
                }
                // no source of that level, or more than one
                match = null;
                break;
            }

            Object currentValue;
            if (match != null) {
                currentValue = option.getGetValue().invoke(match.getAsp());
            } else {
                currentValue = null;
            }

            // A level whose one source lacks the field is skipped, and the walk continues through
            // getLowerLevel until it returns null. E.g. if the next lower source has the field
            // null and the one below has it set, that second level is used.
            if (currentValue != null) {
                foundLevel = lowerLevel;
                break;
            }

            lowerLevel = lowerLevel.getLowerLevel();
        }

        AlarmSettings.AlarmLevel nextLevel = foundLevel;
        if (foundLevel == null) {
            nextLevel = AlarmSettings.AlarmLevel.DEFAULT;
        }

        // After the walk, lowerLevel equals foundLevel when one was found, so this finds that
        // level's single source again. When none was found, lowerLevel is null and only a source
        // with a null level could match.
        Iterator<AlarmSettings> iterator = this.sources.iterator();
        boolean isFirst = true;
        AlarmSettings match = null;
        while (true) {
            if (iterator.hasNext()) {
                AlarmSettings candidate = iterator.next();
                if (candidate.getLevel() != lowerLevel) {
                    continue;
                }

                if (isFirst) {
                    match = candidate;
                    isFirst = false;
                    continue;
                }
            } else if (!isFirst) {
                break;
            }
            match = null;
            break;
        }

        AlarmSettings newSource = match;
        this.levels.put(option, nextLevel);
        // Without a matching source, the system defaults supply the value.
        if (newSource == null) {
            newSource = Companion.sysDefault();
        }

        option.getCopyValue().invoke(newSource.getAsp(), this.values.getAsp());
        // This search breaks on a second source of the given level before assigning, so
        // thisLevelSource is set only when exactly one exists.
        iterator = this.sources.iterator();
        isFirst = true;
        match = null;
        AlarmSettings thisLevelSource = null;
        while (true) {
            if (!iterator.hasNext()) {
                if (!isFirst) {
                    thisLevelSource = match;
                }
                break;
            }

            AlarmSettings candidate = iterator.next();
            if (candidate.getLevel() != level) {
                continue;
            }

            if (!isFirst) {
                break;
            }
            match = candidate;
            isFirst = false;
        }

        if (thisLevelSource != null) {

            // Clears the field through setNullValue in that caller-supplied source object itself,
            // which is the same one kept in sources.
            option.getSetNullValue().invoke(thisLevelSource.getAsp());
        }
        trace.stop();
    }

    /** Same as Companion.sysDefault(), for callers that call it on the class. */
    public static AlarmSettings sysDefault() {
        return Companion.sysDefault();
    }

    /** Same as Companion.sysDefaultMerged(), for callers that call it on the class. */
    public static MergedSettings sysDefaultMerged() {
        return Companion.sysDefaultMerged();
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new object on each call, with an empty refid and level DEFAULT.
         */
        public final AlarmSettings sysDefault() {
            return new AlarmSettings("", AlarmSettings.AlarmLevel.DEFAULT, null, null, AlarmSettingParams.Companion.sysDefault(), null, null);
        }

        public final MergedSettings sysDefaultMerged() {
            // Covers all fields and is filled from system defaults alone, so every level stays
            // DEFAULT and isCompletelyFilled returns false whenever any field exists.
            MergedSettings merged = new MergedSettings((List) (new ArrayList(0)) );
            merged.fillDefaultValues();
            return merged;
        }
    }

}
