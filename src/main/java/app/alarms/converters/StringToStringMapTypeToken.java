/*
 * Captures Map<String, ? extends String> as a runtime Type for JSON parsing.
 */
package app.alarms.converters;

import java.util.Map;

public final class StringToStringMapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, ? extends String>> {
}
