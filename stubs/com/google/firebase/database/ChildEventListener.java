// Stand-in for Firebase Realtime Database's ChildEventListener, written for this app.
package com.google.firebase.database;

public interface ChildEventListener {

    /** Once per existing child at attach, then for each new child; the second argument is the key of the child before it, or null. */
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    /** The snapshot holds the removed child's last data. */
    void onChildRemoved(DataSnapshot snapshot);

    /** Never called: children are always ordered by key. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
