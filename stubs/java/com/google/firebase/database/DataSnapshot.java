// Stand-in for the Firebase Realtime Database SDK: an immutable copy of one node's value,
// with conversion to String or to a plain object through its setters.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        String normalized = FirebaseDatabase.normalize(path);
        return new DataSnapshot(FirebaseDatabase.lastSegment(normalized),
                FirebaseDatabase.valueAt(value, normalized));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (!(v instanceof Map)) {
            return convertLeaf(v, type);
        }
        if (type == String.class) {
            // Throws IllegalArgumentException here, where Firebase throws its DatabaseException.
            throw new IllegalArgumentException("Cannot convert a map to String");
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Only setters are matched; Firebase's mapper also fills public fields.
                Method setter = findSetter(type, String.valueOf(e.getKey()));
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("Cannot convert to " + type.getName(), ex);
        }
    }

    private static Method findSetter(Class<?> type, String key) {
        if (key.isEmpty()) {
            return null;
        }
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        return null;
    }

    /**
     * Any leaf becomes a String, and numeric strings are parsed into numbers; Firebase throws a
     * DatabaseException for such type mismatches instead.
     */
    private static Object convertLeaf(Object v, Class<?> type) {
        String s = String.valueOf(v);
        if (type == String.class) {
            return s;
        }
        if (type == int.class || type == Integer.class) {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(s.trim());
        }
        if (type == long.class || type == Long.class) {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s.trim());
        }
        if (type == double.class || type == Double.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return v instanceof Boolean ? v : Boolean.parseBoolean(s.trim());
        }
        if (type.isInstance(v)) {
            return v;
        }
        throw new IllegalArgumentException("Cannot convert " + s + " to " + type.getName());
    }
}
