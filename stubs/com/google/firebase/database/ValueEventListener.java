// Stand-in for Firebase Realtime Database's ValueEventListener, written for this app.
package com.google.firebase.database;

public interface ValueEventListener {

    /** Called at attach with the node's data, then after every change at or below the node. */
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
