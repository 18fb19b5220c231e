// Stand-in for Firebase Realtime Database's DatabaseReference, written for this app: a path into
// the in-memory tree kept by FirebaseDatabase; writes and listeners go through that tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseReference {

    /** Ascending in ASCII order, so keys of equal length sort like the numbers they encode. */
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** path may hold several segments separated by "/". */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A reference to a new child with a unique, time-ordered key; nothing is written. */
    public DatabaseReference push() {
        return child(newPushKey());
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces this node with value (a Map becomes children, null entries left out); null
     * removes the node.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }

    /** Nothing to do: there is no server, the tree is always local. */
    public void keepSynced(boolean keepSynced) {
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(path, listener);
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(path, listener);
    }

    /**
     * 8 characters of the time in milliseconds then 12 random ones. The time never repeats or
     * goes back (a key made in the same millisecond takes the next one), so keys sort in the
     * order they were made.
     */
    private static synchronized String newPushKey() {
        long time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        lastPushTime = time;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 8; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        }
        return new String(key);
    }
}
