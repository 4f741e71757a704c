/*
 * Converts a string-to-string map to JSON text and back through the repository from
 * NavigationHelper; a null map is stored as null.
 */
package app.alarms.converters;

import app.bralatra.navigation.NavigationHelper;

import java.lang.reflect.Type;
import java.util.Map;

public final class StringToStringMapConverter {
    public final String fromStringToStringMap(Map<String, String> map) {
        if (map != null) {
            return NavigationHelper.INSTANCE.getRepository().toJson(map);
        }
        return null;
    }

    public final Map<String, String> toStringToStringMap(String str) {
        // Passing the token's Type keeps both key and value types as String when parsing.
        Type type = new StringToStringMapTypeToken().getType();
        return (Map) NavigationHelper.INSTANCE.getRepository().fromJson(str, type);
    }
}
