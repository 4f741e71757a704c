/*
 * Sorts contact item view models by key with compareValues, null keys before non-null ones; other
 * element types fail the cast.
 */
package app.ui.settings;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ContactKeyComparatorB<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((AlarmSettingsContactItemViewModel)a).getKey(), ((AlarmSettingsContactItemViewModel)b).getKey());
    }
}
