/* Stand-in for the Firebase Realtime Database client: a query over the children of one path. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    final String orderBy;
    final Object start;
    final Object end;

    Query(FirebaseDatabase db, List<String> path, String orderBy, Object start, Object end) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String key) {
        // A second ordering silently replaces the first here; Firebase throws for a second orderBy
        // call.
        return new Query(db, path, key, start, end);
    }

    public Query startAt(double value) {
        return new Query(db, path, orderBy, value, end);
    }

    public Query endAt(double value) {
        return new Query(db, path, orderBy, start, value);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.readOnce(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private Object orderValue(Object child) {
        // The key is looked up as one name; Firebase orderByChild also accepts a nested path like
        // a/b.
        return child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    // The node's children that pass the filter, by key or by the ordered child's value.
    LinkedHashMap<String, Object> children(Object node) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        if (!(node instanceof Map)) {
            return out;
        }
        final Map<?, ?> map = (Map<?, ?>) node;
        List<String> keys = new ArrayList<>();
        for (Object k : map.keySet()) {
            Object v = orderValue(map.get(k));
            if (orderBy == null || ((start == null || compare(v, start) >= 0) && (end == null || compare(v, end) <= 0))) {
                keys.add((String) k);
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                int c = orderBy == null ? 0 : Query.compare(orderValue(map.get(x)), orderValue(map.get(y)));
                // Ties fall back to plain string key order, not Firebase's numeric-first key
                // order.
                return c != 0 ? c : x.compareTo(y);
            }
        });
        for (String k : keys) {
            out.put(k, map.get(k));
        }
        return out;
    }

    // Order of values: missing, booleans, numbers, strings, then nodes with children.
    static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
