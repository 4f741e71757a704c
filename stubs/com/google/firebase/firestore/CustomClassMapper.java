// Stand-in for Cloud Firestore (com.google.firebase.firestore), not served here: a small in-memory database.
// Maps objects to document values and back, by their getters/setters and fields, honouring
// @Exclude and @ServerTimestamp.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * serialize turns values, beans and their public fields into the store's types, and toObject
 * rebuilds beans through convert, toBean and setProperty. This is looser than Firestore's own
 * mapper in the places noted below, so data accepted here may be rejected by the real SDK.
 */
final class CustomClassMapper {
    private CustomClassMapper() {
    }

    // ---- object -> document value ----

    /** Converts a value to what the store keeps: Long, Double, Boolean, String, Timestamp, Blob, List, Map, sentinels. */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Timestamp || o instanceof Blob
                || o instanceof FieldValue || o instanceof DocumentReference) {
            return o;
        }
        // Short and Byte are widened to Long here, while Firestore's mapper rejects numbers of
        // those types and accepts only int, long, float and double.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float || o instanceof Double) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Date) return new Timestamp((Date) o);
        if (o instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                result.put((String) e.getKey(), serialize(e.getValue()));
            }
            return result;
        }
        if (o instanceof Collection) {
            List<Object> result = new ArrayList<>();
            for (Object item : (Collection<?>) o) result.add(serialize(item));
            return result;
        }
        // Arrays become lists here, whereas Firestore refuses to serialize arrays and asks for
        // Lists instead.
        if (o.getClass().isArray()) {
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) result.add(serialize(Array.get(o, i)));
            return result;
        }
        return serializeBean(o);
    }

    private static Map<String, Object> serializeBean(Object o) {
        Map<String, Object> result = new LinkedHashMap<>();
        Class<?> cls = o.getClass();
        Set<String> seen = new HashSet<>();
        for (Method m : cls.getMethods()) {
            String name = getterProperty(m);
            if (name == null || !seen.add(name)) continue;
            Field field = findField(cls, name, m.getName());
            if (m.isAnnotationPresent(Exclude.class) || (field != null && field.isAnnotationPresent(Exclude.class))) {
                continue;
            }
            Object value;
            try {
                m.setAccessible(true);
                value = m.invoke(o);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read property " + name + " of " + cls.getName(), e);
            }
            // Nothing checks that a @ServerTimestamp property is a Date or Timestamp, whereas
            // Firestore throws for any other property type.
            boolean serverTs = m.isAnnotationPresent(ServerTimestamp.class)
                    || (field != null && field.isAnnotationPresent(ServerTimestamp.class));
            result.put(name, value == null && serverTs ? FieldValue.serverTimestamp() : serialize(value));
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                if (f.isAnnotationPresent(Exclude.class) || !seen.add(f.getName())) continue;
                try {
                    Object value = f.get(o);
                    result.put(f.getName(), value == null && f.isAnnotationPresent(ServerTimestamp.class)
                            ? FieldValue.serverTimestamp() : serialize(value));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }

    private static String getterProperty(Method m) {
        if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                || m.isSynthetic() || m.isBridge() || m.getName().contains("$")) {
            return null;
        }
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class) return decapitalize(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return decapitalize(n.substring(2));
        }
        return null;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** The backing field of a property: its own name, or the getter's name for "isX" properties. */
    private static Field findField(Class<?> cls, String name, String accessorName) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                if (f.getName().equals(name) || (accessorName != null && accessorName.startsWith("is") && f.getName().equals(accessorName))) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- document value -> object ----

    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        return cls.cast(convert(data, cls));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) {
        if (value == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> result = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : asMap(value).entrySet()) {
                    result.put(e.getKey(), convert(e.getValue(), pt.getActualTypeArguments()[1]));
                }
                return result;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                Collection<Object> result = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
                for (Object item : asList(value)) result.add(convert(item, pt.getActualTypeArguments()[0]));
                return result;
            }
            return convert(value, raw);
        }
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Arrays are not supported, use Lists instead");
        }
        if (!(type instanceof Class)) return value;
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) return value;
        if (cls == String.class) {
            if (value instanceof String) return value;
            throw mismatch(value, cls);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) return value;
            throw mismatch(value, cls);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // These narrowings never check range, so 3_000_000_000L becomes -1294967296 as an int,
            // whereas Firestore throws when a number falls outside the int range.
            if (cls == Integer.class || cls == int.class) return n.intValue();
            if (cls == Long.class || cls == long.class) return n.longValue();
            if (cls == Double.class || cls == double.class) return n.doubleValue();
            if (cls == Float.class || cls == float.class) return n.floatValue();
            // Firestore does not deserialize into short or byte at all, but these lines convert to
            // them.
            if (cls == Short.class || cls == short.class) return n.shortValue();
            if (cls == Byte.class || cls == byte.class) return n.byteValue();
            if (cls == Number.class) return n;
        }
        if (cls.isEnum()) {
            if (value instanceof String) return Enum.valueOf((Class<Enum>) cls, (String) value);
            throw mismatch(value, cls);
        }
        if (cls == Timestamp.class) {
            if (value instanceof Timestamp) return value;
            if (value instanceof Date) return new Timestamp((Date) value);
            throw mismatch(value, cls);
        }
        if (cls == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
            throw mismatch(value, cls);
        }
        if (cls == Blob.class || cls == DocumentReference.class) {
            if (cls.isInstance(value)) return value;
            throw mismatch(value, cls);
        }
        if (Map.class.isAssignableFrom(cls)) return new LinkedHashMap<>(asMap(value));
        if (Collection.class.isAssignableFrom(cls)) return new ArrayList<>(asList(value));
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) throw mismatch(value, cls);
        return toBean(asMap(value), cls);
    }

    private static RuntimeException mismatch(Object value, Class<?> cls) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + cls.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (value instanceof Map) return (Map<String, Object>) value;
        throw new RuntimeException("Could not deserialize object. Expected a map but got " + value.getClass().getName());
    }

    private static List<?> asList(Object value) {
        if (value instanceof List) return (List<?>) value;
        throw new RuntimeException("Could not deserialize object. Expected a list but got " + value.getClass().getName());
    }

    private static Object toBean(Map<String, Object> data, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + cls.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Could not create " + cls.getName(), e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            setProperty(bean, cls, e.getKey(), e.getValue());
        }
        return bean;
    }

    private static void setProperty(Object bean, Class<?> cls, String name, Object value) {
        String cap = capitalize(name);
        Method getter = findMethod(cls, "get" + cap, 0);
        if (getter == null) getter = findMethod(cls, "is" + cap, 0);
        Field field = findField(cls, name, "is" + cap);
        if ((getter != null && getter.isAnnotationPresent(Exclude.class))
                || (field != null && field.isAnnotationPresent(Exclude.class))) {
            return;
        }
        Method setter = findMethod(cls, "set" + cap, 1);
        try {
            if (setter != null && !setter.isAnnotationPresent(Exclude.class)) {
                Object converted = convert(value, setter.getGenericParameterTypes()[0]);
                if (converted == null && setter.getParameterTypes()[0].isPrimitive()) return;
                setter.setAccessible(true);
                setter.invoke(bean, converted);
            } else if (field != null) {
                Object converted = convert(value, field.getGenericType());
                if (converted == null && field.getType().isPrimitive()) return;
                field.setAccessible(true);
                field.set(bean, converted);
            }
            // A value with no property to hold it is ignored.
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not set property " + name + " of " + cls.getName(), e);
        }
    }

    private static Method findMethod(Class<?> cls, String name, int params) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params && !Modifier.isStatic(m.getModifiers())
                        && !m.isBridge()) {
                    return m;
                }
            }
        }
        return null;
    }
}
