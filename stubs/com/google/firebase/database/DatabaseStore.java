// Stand-in for the Firebase Realtime Database (com.google.firebase.database), not served here: an in-memory tree.
// The tree of the process and its value listeners (told on one delivery thread, in write order).
// ".info/connected" is always true and ".info/serverTimeOffset" 0: the stand-in is its own server.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class DatabaseStore {
    private static final class Listening {
        final DatabaseReference ref;
        final ValueEventListener listener;
        Object last;
        boolean told;

        Listening(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listeners = new ArrayList<>();
    private final Map<String, Object[]> onDisconnect = new HashMap<>();
    private long lastPushTime;
    private int pushCounter;
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtdb-stand-in-events");
        t.setDaemon(true);
        return t;
    });

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return sb.toString();
    }

    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            pushCounter++;
        } else {
            lastPushTime = now;
            pushCounter = 0;
        }
        return String.format("-%013d%06d", now, pushCounter);
    }

    synchronized Object read(String path) {
        if (path.equals(".info/connected")) return Boolean.TRUE;
        if (path.equals(".info/serverTimeOffset")) return 0L;
        Object node = root;
        if (path.isEmpty()) return root.isEmpty() ? null : copy(root);
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    void set(String path, Object value) {
        synchronized (this) {
            write(path, resolve(value));
        }
        notifyListeners();
    }

    /**
     * Entries are written one by one in map order; Firebase instead rejects an update in which one
     * path is an ancestor of another.
     */
    void update(String path, Map<String, Object> update) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : update.entrySet()) {
                String child = normalize(e.getKey());
                write(path.isEmpty() ? child : path + "/" + child, resolve(toValue(e.getValue())));
            }
        }
        notifyListeners();
    }

    synchronized void queueOnDisconnect(String path, Object value, boolean isUpdate) {
        onDisconnect.put(path, new Object[]{value, isUpdate});
    }

    synchronized void cancelOnDisconnect(String path) {
        onDisconnect.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + "/"));
    }

    void listen(DatabaseReference ref, ValueEventListener listener) {
        synchronized (this) {
            listeners.add(new Listening(ref, listener));
        }
        notifyListeners();
    }

    synchronized void unlisten(DatabaseReference ref, ValueEventListener listener) {
        listeners.removeIf(l -> l.listener == listener && l.ref.getPath().equals(ref.getPath()));
    }

    /** Tells every listener whose value changed (or who was not told yet) its new value. */
    private void notifyListeners() {
        synchronized (this) {
            for (Listening l : listeners) {
                Object now = read(l.ref.getPath());
                if (l.told && Objects.equals(now, l.last)) continue;
                l.told = true;
                l.last = now;
                DataSnapshot snapshot = new DataSnapshot(l.ref, now);
                // Listeners are told on this daemon thread; Firebase calls value listeners on
                // Android's main thread.
                delivery.execute(() -> {
                    synchronized (DatabaseStore.this) {
                        if (!listeners.contains(l)) return;
                    }
                    l.listener.onDataChange(snapshot);
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void write(String path, Object value) {
        if (path.startsWith(".info")) throw new DatabaseException("Invalid write location: " + path);
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        String[] segments = path.split("/");
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < segments.length - 1; i++) {
            parents.add(node);
            Object child = node.get(segments[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(segments[i], child);
            }
            node = (Map<String, Object>) child;
        }
        String last = segments[segments.length - 1];
        if (value == null || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) {
            node.remove(last);
            // Empty parents vanish, as in the real tree.
            for (int i = segments.length - 2; i >= 0 && node.isEmpty(); i--) {
                Map<String, Object> parent = parents.get(i);
                parent.remove(segments[i]);
                node = parent;
            }
        } else {
            node.put(last, value);
        }
    }

    /** ServerValue.TIMESTAMP becomes the time of the write. */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            // The time comes from this device's clock, and other server values such as increments
            // are stored as literal maps rather than applied as Firebase does.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return System.currentTimeMillis();
            Map<String, Object> result = new TreeMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = resolve(e.getValue());
                if (v != null) result.put(e.getKey(), v);
            }
            return result;
        }
        if (value instanceof List) {
            // Lists are kept as maps keyed "0", "1", ... like the real tree.
            Map<String, Object> result = new TreeMap<>();
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                Object v = resolve(list.get(i));
                if (v != null) result.put(String.valueOf(i), v);
            }
            return result;
        }
        return value;
    }

    /** A copy of a node as read: a node whose keys are (mostly dense) indexes reads as a list. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        boolean indexed = !map.isEmpty();
        for (String key : map.keySet()) {
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                indexed = false;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (indexed && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(copy(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) result.put(e.getKey(), copy(e.getValue()));
        return result;
    }

    /** An object as tree values: Boolean, Long, Double, String, Map, List. */
    static Object toValue(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
        if (o instanceof Character) return o.toString();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) result.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            return result;
        }
        if (o instanceof Collection) {
            List<Object> result = new ArrayList<>();
            for (Object item : (Collection<?>) o) result.add(toValue(item));
            return result;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        // Only public no-argument get and is methods are read; Firebase's class mapper also reads
        // public fields and honours annotations such as @Exclude and @PropertyName.
        for (Method m : o.getClass().getMethods()) {
            String n = m.getName();
            if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                    || n.contains("$")) {
                continue;
            }
            String prop;
            if (n.startsWith("get") && n.length() > 3) {
                prop = n.substring(3);
            } else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = n.substring(2);
            } else {
                continue;
            }
            prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
            try {
                result.put(prop, toValue(m.invoke(o)));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not read " + prop + " of " + o.getClass().getName(), e);
            }
        }
        return result;
    }

    /** A tree value as the requested type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == boolean.class) type = Boolean.class;
        if (type == char.class) type = Character.class;
        if (type.isInstance(value) && !(value instanceof Map && !Map.class.isAssignableFrom(type) && type != Object.class)) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Double.class || type == double.class) return n.doubleValue();
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Float.class || type == float.class) return n.floatValue();
        }
        if (type.isEnum() && value instanceof String) return Enum.valueOf((Class<Enum>) type, (String) value);
        if (value instanceof Map && !type.isPrimitive() && !Number.class.isAssignableFrom(type) && type != String.class
                && type != Boolean.class) {
            try {
                Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object bean = ctor.newInstance();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    // Values go straight into the field of that name and setters are never called,
                    // unlike Firebase, which uses a setter when one exists.
                    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                        try {
                            Field f = c.getDeclaredField(e.getKey());
                            if (Modifier.isStatic(f.getModifiers())) break;
                            Object v = convert(e.getValue(), f.getType());
                            if (v == null && f.getType().isPrimitive()) break;
                            f.setAccessible(true);
                            f.set(bean, v);
                            break;
                        } catch (NoSuchFieldException ignored) {
                            // look in the superclass
                        }
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + type.getName() + " can't be built from the value", e);
            }
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }
}
