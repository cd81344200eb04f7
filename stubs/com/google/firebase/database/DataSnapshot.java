/* Stand-in for the Firebase Realtime Database client: a read-only copy of one node. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;
    // Child order for a query result; null means by key.
    private final List<String> order;

    DataSnapshot(String key, Object value, List<String> order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public boolean exists() {
        return value != null;
    }

    // The value: a fresh HashMap for a node with children, else Long, Double, String or Boolean.
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (!(value instanceof Map)) {
            return out;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        List<String> keys = order;
        if (keys == null) {
            keys = new ArrayList<>();
            for (Object k : map.keySet()) {
                keys.add((String) k);
            }
            // Plain string order; Firebase puts keys that parse as 32-bit integers first, in
            // numeric order.
            Collections.sort(keys);
        }
        for (String k : keys) {
            out.add(new DataSnapshot(k, map.get(k), null));
        }
        return out;
    }
}
