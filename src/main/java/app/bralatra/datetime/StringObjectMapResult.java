package app.bralatra.datetime;

import types.TypeHolder;

import java.util.Map;

/**
 * Type reference for a map with string keys and arbitrary values.
 */
public final class StringObjectMapResult extends TypeHolder<Map<String, Object>> {
}
