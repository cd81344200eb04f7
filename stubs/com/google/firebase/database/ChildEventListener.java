/* Stand-in for the Firebase Realtime Database client: listener for the children of a path or query. */
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
