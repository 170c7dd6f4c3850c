// Stand-in for the Firebase Realtime Database SDK: one shared in-memory JSON tree,
// loaded from a local JSON file, with value listeners called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> listeners = new ArrayList<>();
    private long lastPushStamp;

    private static class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // Unlike the SDK, which needs an initialized FirebaseApp and a backend, the first call
            // loads the whole tree from the JSON file named by the firebase.data.file property.
            instance = new FirebaseDatabase(load());
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Object load() {
        File file = new File(System.getProperty("firebase.data.file", "stubs/data/firebase.json"));
        if (!file.isFile()) {
            return new TreeMap<String, Object>();
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return fromJson(new JSONTokener(text).nextValue());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read database file " + file, e);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        Map<String, Object> map = new TreeMap<>();
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putIfPresent(map, key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                putIfPresent(map, String.valueOf(i), fromJson(array.get(i)));
            }
            return map;
        }
        return json;
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : (path == null ? "" : path).split("/")) {
            if (!part.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(part);
            }
        }
        return sb.toString();
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // Deep copy of a value: maps become new TreeMaps, leaves are kept; empty maps become null.
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(out, String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out.isEmpty() ? null : out;
        }
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        // Lists and bean objects, which the SDK's setValue accepts and maps, throw here.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    static Object valueAt(Object node, String path) {
        for (String part : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    synchronized String newPushKey() {
        // Keys are a dash and 19 digits of a microsecond clock raised by one when needed, so each
        // is larger than the last; the SDK's push keys are 20 characters mixing a timestamp with
        // random characters.
        lastPushStamp = Math.max(System.currentTimeMillis() * 1000, lastPushStamp + 1);
        return String.format("-%019d", lastPushStamp);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Object newValue = copy(value);
        String[] parts = segments(path);
        if (parts.length == 0) {
            root = newValue == null ? new TreeMap<String, Object>() : newValue;
        } else {
            if (!(root instanceof Map)) {
                root = new TreeMap<String, Object>();
            }
            List<Map<String, Object>> chain = new ArrayList<>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (int i = 0; i < parts.length - 1; i++) {
                chain.add(node);
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(parts[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (newValue == null) {
                node.remove(parts[parts.length - 1]);
                // Drop parents left empty, as the database keeps no empty nodes.
                for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    chain.get(i).remove(parts[i]);
                    node = chain.get(i);
                }
            } else {
                node.put(parts[parts.length - 1], newValue);
            }
        }
        for (Registration r : listeners) {
            // Every write calls each listener at or above the written path even if nothing
            // changed, and none below it; the SDK raises value events for listeners below too, and
            // only on change.
            if (r.path.isEmpty() || path.equals(r.path) || path.startsWith(r.path + "/")) {
                dispatch(r);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        listeners.add(r);
        dispatch(r);
    }

    // Drops the listener's registration at this path; calls already queued for it are skipped.
    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    private synchronized boolean isRegistered(Registration r) {
        return listeners.contains(r);
    }

    private void dispatch(final Registration r) {
        final DataSnapshot snapshot = new DataSnapshot(lastSegment(r.path), copy(valueAt(root, r.path)));
        final ValueEventListener listener = r.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRegistered(r)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    static String lastSegment(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
