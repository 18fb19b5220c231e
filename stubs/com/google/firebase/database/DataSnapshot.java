// Stand-in for Firebase Realtime Database's DataSnapshot, written for this app: an immutable view
// of one node of the in-memory tree kept by FirebaseDatabase (a leaf value or a map of children).
package com.google.firebase.database;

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

    /**
     * A leaf's String, Long or Boolean (whole numbers come back as Long), a Map for a node with
     * children, or null when nothing is stored here.
     */
    public Object getValue() {
        return value;
    }

    /** The named child; its value is null when it does not exist. */
    public DataSnapshot child(String name) {
        Object childValue = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        return new DataSnapshot(name, childValue);
    }

    /** The direct children in key order; empty for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
