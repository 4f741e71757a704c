package app.bralatra.datetime;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type reference for a map with string keys and arbitrary values.
 */
public final class StringObjectMapResult extends TypeToken<Map<String, Object>> {
}
