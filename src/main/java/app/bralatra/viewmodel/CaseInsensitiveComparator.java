/*
 * Compares list items by name, ignoring case. Both arguments are cast to ListItemViewModel, so any
 * other element type throws ClassCastException.
 */
package app.bralatra.viewmodel;

import java.util.Comparator;
import java.util.Locale;

import alarmlist.ListItemViewModel;
import util.CoroutineBuilders;

// orders list items by name, ignoring case
public final class CaseInsensitiveComparator<T> implements Comparator
{
    @Override
    public final int compare(Object a, Object b)
    {
        // Lowercasing with Locale.ROOT gives the same order whatever the device locale is.
        String first = ((ListItemViewModel) a).getName().toLowerCase(Locale.ROOT);
        String second = ((ListItemViewModel) b).getName().toLowerCase(Locale.ROOT);
        return CoroutineBuilders.compareValues(first, second);
    }
}
