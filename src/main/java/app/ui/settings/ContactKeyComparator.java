/*
 * Orders contact item view models by key through Kotlin's compareValues, which places null keys
 * first.
 */
package app.ui.settings;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ContactKeyComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((AlarmSettingsContactItemViewModel)a).getKey(), ((AlarmSettingsContactItemViewModel)b).getKey());
    }
}
