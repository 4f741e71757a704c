/*
 * Sorts screen kinds by their order value with compareValues, so null orders come first; other
 * element types fail the cast.
 */
package app.ui.settings;

import alarm.settings.ScreenSettings;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((ScreenSettings.ScreenKind)a).getOrder(), ((ScreenSettings.ScreenKind)b).getOrder());
    }
}
