// Stand-in for the Firebase Realtime Database client (not served on Maven Central): a path in the
// in-memory FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A path in the in-memory database; unlike the Firebase client, whose setValue returns a Task and
 * whose callbacks arrive asynchronously, these calls finish and notify listeners before returning.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Strings, numbers, booleans, maps, and objects as a map of their public fields and getters. */
    public void setValue(Object value) {
        database.set(path, toTree(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /**
     * Calls the listener at once with the current value, before returning, rather than later as
     * the Firebase client does.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(database.get(path)));
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(e.getKey()), toTree(e.getValue()));
                }
            } else {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        map.put(f.getName(), toTree(f.get(value)));
                    }
                }
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName();
                    if (name.startsWith("get") && name.length() > 3 && m.getParameterCount() == 0
                            && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                        map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toTree(m.invoke(value)));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot store " + value.getClass(), e);
        }
        map.values().removeAll(Collections.singleton(null));
        return map.isEmpty() ? null : map;
    }
}
