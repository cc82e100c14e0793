// Stand-in for the Firebase Realtime Database client (not served on Maven Central): a small working
// in-memory database. It starts from the server's content in firebase-database.json (stubs/).
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * An in-memory tree is loaded once from the bundled firebase-database.json. Each write rebuilds
 * the maps along its path, and afterwards each listener whose watched value now differs from the
 * last one it received is called.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The tree: maps (children in key order), strings, numbers and booleans; never changed in place. */
    private Object root;
    private final List<Listener> listeners = new ArrayList<>();

    private static class Listener {
        final String path;
        final ValueEventListener listener;
        Object last;

        Listener(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /**
     * Unlike Firebase, which needs an initialized FirebaseApp, the first call reads the bundled
     * JSON and later calls share that tree.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
                instance.root = fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read firebase-database.json", e);
            }
        }
        return instance;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (!(value instanceof JSONObject)) {
            return value;
        }
        JSONObject json = (JSONObject) value;
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    /** Replaces the value at path (null removes it) and tells every listener whose value changed. */
    void set(String path, Object value) {
        root = put(root, path.split("/"), 0, value);
        for (Listener l : new ArrayList<>(listeners)) {
            Object now = get(l.path);
            if (!Objects.equals(now, l.last)) {
                l.last = now;
                l.listener.onDataChange(new DataSnapshot(now));
            }
        }
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        if (keys[i].isEmpty()) {
            return put(node, keys, i + 1, value);
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        // a node without children does not exist
        return map.isEmpty() ? null : map;
    }

    void listen(String path, ValueEventListener listener) {
        Listener l = new Listener(path, listener);
        l.last = get(path);
        listeners.add(l);
        listener.onDataChange(new DataSnapshot(l.last));
    }
}
