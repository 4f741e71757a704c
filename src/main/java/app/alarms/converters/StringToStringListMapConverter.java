/*
 * Serializes a map of string keys to string lists as JSON through the repository from
 * NavigationHelper; a null map becomes null text.
 */
package app.alarms.converters;

import app.bralatra.navigation.NavigationHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class StringToStringListMapConverter {
    public final String fromStringToStringMap(Map<String, ? extends List<String>> map) {
        if (map != null) {
            return NavigationHelper.INSTANCE.getRepository().toJson(map);
        }
        return null;
    }

    public final Map<String, List<String>> toStringToStringMap(String str) {
        // The subclass token supplies the full generic type, so values parse as lists of strings.
        Type type = new StringToStringListMapTypeToken().getType();
        return (Map) NavigationHelper.INSTANCE.getRepository().fromJson(str, type);
    }
}
