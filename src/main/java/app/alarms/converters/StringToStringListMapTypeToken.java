package app.alarms.converters;

import java.util.List;
import java.util.Map;

/**
 * As a subclass, the nested generic argument is kept for getType() at runtime.
 */
public final class StringToStringListMapTypeToken extends cc.a_2<Map<String, ? extends List<? extends String>>> {
}
