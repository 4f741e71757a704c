/*
 * Captures the map-of-string-lists generic type as a runtime Type for JSON parsing.
 */
package app.alarms.converters;

import java.util.List;
import java.util.Map;

public final class StringToStringListMapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, ? extends List<? extends String>>> {
}
