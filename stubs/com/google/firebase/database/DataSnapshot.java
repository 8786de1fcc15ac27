package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database: the value read at a location. JSON objects come as
 * Map, arrays as ArrayList; getValue(Class) fills a class's public fields, as Firebase's mapper
 * does.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null)
            return null;
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                Object v = ((Map<?, ?>) value).get(field.getName());
                if (v != null && !Modifier.isStatic(field.getModifiers()))
                    field.set(object, convert(v, field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map to " + type, e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(e.getValue()));
        else if (value instanceof List)
            for (Object item : (List<?>) value)
                children.add(new DataSnapshot(item));
        return children;
    }

    /** JSON numbers are read as Double; an Integer field takes them whole. */
    private static Object convert(Object v, Class<?> type) {
        if (v instanceof Number && (type == Integer.class || type == int.class))
            return ((Number) v).intValue();
        return v;
    }
}
