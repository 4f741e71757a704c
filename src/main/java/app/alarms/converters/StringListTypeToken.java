/*
 * Subclassing TypeToken keeps List<? extends String> available at runtime for JSON parsing.
 */
package app.alarms.converters;

import java.util.List;

public final class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
}
