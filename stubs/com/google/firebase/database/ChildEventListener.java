/* Stand-in for the Firebase Realtime Database client: listener for the children of a path or query. */
package com.google.firebase.database;

public interface ChildEventListener {

    // child changed
    void a(DataSnapshot snapshot, String previousChildKey);

    // child moved
    void b(DataSnapshot snapshot, String previousChildKey);

    // child added
    void c(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
