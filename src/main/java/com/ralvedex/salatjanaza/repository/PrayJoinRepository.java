/*
 * Records that a user joins a prayer by writing a marker entry under joinPray, keyed by prayer id
 * and then user id.
 */
package com.ralvedex.salatjanaza.repository;

import com.google.firebase.database.DatabaseReference;
import com.ralvedex.salatjanaza.callback.ValueListener;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.listeners.PrayRequestMarker;

import java.util.List;

public class PrayJoinRepository extends FirebaseRepository<User> implements ValueListener<User>, PrayRequestMarker {

    public PrayJoinRepository() {
        super(User.class);
    }

    @Override
    public void onReceived(User value) {
        // Do nothing
    }

    @Override
    public void onReceived(List<User> success) {
        // Do nothing
    }

    public void joinPray(String prayId, String userId) {
        DatabaseReference uriRef = getRootReference()
                .child("joinPray")
                .child(prayId).child(userId);
        // The entry's value is an empty string; only its key path records the join, so joining
        // twice rewrites the same entry.
        uriRef.setValue("");
    }
}
