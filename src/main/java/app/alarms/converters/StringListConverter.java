/*
 * Converts a string list to repository JSON text and back, also accepting plain text that is not a
 * JSON array.
 */
package app.alarms.converters;

import app.bralatra.navigation.NavigationHelper;

import java.lang.reflect.Type;
import java.util.List;

public final class StringListConverter {
    public final String fromStringList(List<String> list) {
        String repository;
        if (list == null || (repository = NavigationHelper.INSTANCE.getRepository().toJson(list)) == null) {
            // A null list is stored as an empty string, which toStringList reads back as null
            // rather than an empty list.
            repository = "";
        }
        return repository;
    }

    public final List<String> toStringList(String str) {
        boolean z;
        if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            return null;
        }
        // Values not stored as a JSON array become a single-element list
        if (!str.startsWith("[")) {
            return java.util.Collections.singletonList(str);
        }
        Type type = new StringListTypeToken().getType();
        return (List) NavigationHelper.INSTANCE.getRepository().fromJson(str, type);
    }
}
