// Stand-in for Firebase Realtime Database's FirebaseDatabase, written for this app: one
// in-memory tree per process (no server), with value and child listeners called synchronously on
// the thread that changes the tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * A node is a leaf value or a TreeMap of its children (never empty). Maps are copied along
     * the path on every write and never changed afterwards, so snapshots can share them.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void setValue(List<String> path, Object value) {
        root = put(root, path, 0, toNode(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.deliver();
        }
    }

    synchronized void addValueEventListener(List<String> path, final ValueEventListener listener) {
        Registration registration = new Registration(path) {
            @Override
            void onChange(Object oldValue, Object newValue) {
                listener.onDataChange(new DataSnapshot(key, newValue));
            }
        };
        registrations.add(registration);
        registration.onChange(null, registration.last);
    }

    synchronized void addChildEventListener(List<String> path, final ChildEventListener listener) {
        Registration registration = new Registration(path) {
            @Override
            void onChange(Object oldValue, Object newValue) {
                TreeMap<String, Object> before = children(oldValue);
                TreeMap<String, Object> after = children(newValue);
                for (Map.Entry<String, Object> entry : before.entrySet()) {
                    if (!after.containsKey(entry.getKey())) {
                        listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                    }
                }
                for (Map.Entry<String, Object> entry : after.entrySet()) {
                    DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    if (!before.containsKey(entry.getKey())) {
                        listener.onChildAdded(snapshot, after.lowerKey(entry.getKey()));
                    } else if (!entry.getValue().equals(before.get(entry.getKey()))) {
                        listener.onChildChanged(snapshot, after.lowerKey(entry.getKey()));
                    }
                }
            }
        };
        registrations.add(registration);
        registration.onChange(null, registration.last);
    }

    /** Copy of node with value at path[i..]; null when nothing is left in it. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Maps become nodes (null entries dropped); Integer becomes Long as the readers expect. */
    private static Object toNode(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> children(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
    }

    /** A listener on one path; it is told when the node there differs from what it last saw. */
    private abstract class Registration {
        final List<String> path;
        final String key;
        Object last;

        Registration(List<String> path) {
            this.path = path;
            this.key = path.isEmpty() ? null : path.get(path.size() - 1);
            this.last = get(path);
        }

        void deliver() {
            Object now = get(path);
            if (!Objects.equals(now, last)) {
                Object before = last;
                last = now;
                onChange(before, now);
            }
        }

        abstract void onChange(Object oldValue, Object newValue);
    }
}
