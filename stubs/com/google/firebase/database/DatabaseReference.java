/* Stand-in for the Firebase Realtime Database client: a reference to one path of the in-memory tree. */
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference {

    // Push key characters, in ASCII order so keys sort like their creation order.
    private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static long lastTime;
    private static int sequence;

    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        List<String> p = new ArrayList<>(path);
        // Empty segments are dropped and no character is checked; Firebase rejects paths
        // containing '.', '#', '$', '[' or ']'.
        for (String part : key.split("/")) {
            if (!part.isEmpty()) {
                p.add(part);
            }
        }
        return new DatabaseReference(db, p);
    }

    // A child with a new unique key (8 chars time, 4 chars sequence, 8 random chars).
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now <= lastTime) {
                now = lastTime;
                sequence++;
            } else {
                lastTime = now;
                sequence = 0;
            }
            for (int i = 7; i >= 0; i--) {
                key.append(CHARS.charAt((int) (now >>> (6 * i)) & 63));
            }
            for (int i = 3; i >= 0; i--) {
                key.append(CHARS.charAt((sequence >>> (6 * i)) & 63));
            }
        }
        for (int i = 0; i < 8; i++) {
            key.append(CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    // Null removes the node.
    public void setValue(Object value) {
        // Returns nothing here; Firebase returns a Task for the write.
        db.write(path, value, false);
    }

    // Each given key is set, the others stay.
    public void updateChildren(Map<String, Object> update) {
        db.write(path, update, true);
    }

    public void removeValue() {
        db.write(path, null, false);
    }

    public Query orderByChild(String key) {
        return new Query(db, path, null, null, null).orderByChild(key);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Query(db, path, null, null, null).addListenerForSingleValueEvent(listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        return new Query(db, path, null, null, null).addChildEventListener(listener);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
