// Stand-in for Firebase Realtime Database's DatabaseError, written for this app: the in-memory
// tree never fails, so no listener is ever handed one.
package com.google.firebase.database;

public class DatabaseError {
}
