/* Stand-in for the Firebase Realtime Database client: a small in-memory database (one tree of nested maps). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // The whole tree: nested HashMaps whose leaves are String, Long, Double or Boolean. No empty maps.
    private Map<String, Object> root = new HashMap<>();
    private final List<Live> live = new ArrayList<>();
    private boolean persistence;

    // A live child listener with the children it saw last.
    private static class Live {
        Query query;
        ChildEventListener listener;
        LinkedHashMap<String, Object> children;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    // Nothing to keep on disk here; the flag is only recorded.
    public void setPersistenceEnabled(boolean enabled) {
        persistence = enabled;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // A private copy of a stored value (maps copied deeply as HashMaps).
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    // The value as the server keeps it: whole numbers as Long, TIMESTAMP as now, no nulls or empty maps.
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value)) {
                return now;
            }
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue(), now);
                if (v != null) {
                    out.put(String.valueOf(e.getKey()), v);
                }
            }
            return out.isEmpty() ? null : out;
        }
        // Lists and plain objects end here; Firebase accepts both, storing lists as index-keyed
        // children and objects by their fields.
        throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    // Set (merge false) or update (merge true: each key of the map is set on its own), then tell live listeners.
    synchronized void write(List<String> path, Object value, boolean merge) {
        long now = System.currentTimeMillis();
        if (merge) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                List<String> p = new ArrayList<>(path);
                // A key holding slashes stays one segment here; Firebase updateChildren treats it
                // as a path.
                p.add(String.valueOf(e.getKey()));
                put(p, normalize(e.getValue(), now));
            }
        } else {
            put(path, normalize(value, now));
        }
        for (Live l : live) {
            diff(l);
        }
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            // A non-map value written at the root empties the tree here; Firebase would store the
            // leaf at the root.
            root = value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
            return;
        }
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // A node left empty is removed, up the chain.
        for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
            chain.get(i).remove(path.get(i));
            node = chain.get(i);
        }
    }

    synchronized void readOnce(final Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot;
        if (query.orderBy == null) {
            snapshot = new DataSnapshot(query.key(), read(query.path), null);
        } else {
            LinkedHashMap<String, Object> children = query.children(read(query.path));
            snapshot = new DataSnapshot(query.key(), children.isEmpty() ? null : new HashMap<>(children),
                    new ArrayList<>(children.keySet()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    // Existing children are reported as added at once; later writes are diffed against what the listener saw.
    synchronized void listen(Query query, final ChildEventListener listener) {
        Live l = new Live();
        l.query = query;
        l.listener = listener;
        l.children = new LinkedHashMap<>();
        live.add(l);
        // onCancelled is never called here, as no read is refused; Firebase calls it when rules
        // deny the read.
        diff(l);
    }

    private void diff(final Live l) {
        final LinkedHashMap<String, Object> before = l.children;
        final LinkedHashMap<String, Object> after = l.query.children(read(l.query.path));
        l.children = after;
        final ChildEventListener listener = l.listener;

        // Previous sibling of each key, in the new order and among keys present both times.
        Map<String, String> prev = new HashMap<>();
        Map<String, String> prevBefore = new HashMap<>();
        Map<String, String> prevAfter = new HashMap<>();
        String p = null;
        String pb = null;
        String pa = null;
        for (String key : after.keySet()) {
            prev.put(key, p);
            p = key;
            if (before.containsKey(key)) {
                prevAfter.put(key, pa);
                pa = key;
            }
        }
        for (String key : before.keySet()) {
            if (after.containsKey(key)) {
                prevBefore.put(key, pb);
                pb = key;
            }
        }

        for (final String key : before.keySet()) {
            if (!after.containsKey(key)) {
                final DataSnapshot s = new DataSnapshot(key, before.get(key), null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(s);
                    }
                });
            }
        }
        for (final String key : after.keySet()) {
            if (!before.containsKey(key)) {
                final DataSnapshot s = new DataSnapshot(key, after.get(key), null);
                final String previous = prev.get(key);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(s, previous);
                    }
                });
            }
        }
        for (final String key : after.keySet()) {
            if (before.containsKey(key) && !after.get(key).equals(before.get(key))
                    && !equal(prevBefore.get(key), prevAfter.get(key))) {
                final DataSnapshot s = new DataSnapshot(key, after.get(key), null);
                final String previous = prev.get(key);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildMoved(s, previous);
                    }
                });
            }
        }
        for (final String key : after.keySet()) {
            if (before.containsKey(key) && !after.get(key).equals(before.get(key))) {
                final DataSnapshot s = new DataSnapshot(key, after.get(key), null);
                final String previous = prev.get(key);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(s, previous);
                    }
                });
            }
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
