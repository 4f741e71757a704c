/*
 * Orders Profile objects by name, ignoring case, and compares null or blank names as the shared
 * unknown label.
 */
package app.bralatra.viewmodel;

import app.bralatra.navigation.NavigationHelper;
import java.util.Comparator;
import java.util.Locale;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;
import profile.Profile;

public final class ContactNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        String name = ((Profile) t).getName();
        // blank names sort under the shared fallback label
        if (name == null || StringsKt.isBlank(name)) {
            name = (String) NavigationHelper.unknownLabel.get();
        }
        // Locale.ROOT keeps lower-casing independent of the device locale, so "Ivan" and "IVAN"
        // compare equal on every device.
        Locale locale = Locale.ROOT;
        String lowerCase = name.toLowerCase(locale);
        String name2 = ((Profile) t2).getName();
        if (name2 == null || StringsKt.isBlank(name2)) {
            name2 = (String) NavigationHelper.unknownLabel.get();
        }
        String lowerCase2 = name2.toLowerCase(locale);
        // compareValues returns a negative, zero or positive result from String.compareTo on the
        // lowered names.
        return ComparisonsKt.compareValues(lowerCase, lowerCase2);
    }
}
