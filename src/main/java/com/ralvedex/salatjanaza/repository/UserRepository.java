/*
 * Reads and writes user records under users, keyed by user id. fetchUser does a single read
 * through the base class with this object as the listener, and hands the decoded User to the
 * caller's listener. The update methods write coordinates, profile fields or token straight to the
 * user's record.
 */
package com.ralvedex.salatjanaza.repository;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.callback.ValueListener;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.listeners.OnPrayDataListener;
import com.ralvedex.salatjanaza.listeners.PrayMarker;

import java.util.List;
import java.util.Map;

/**
 * Single-user results go to userListener. The list callback is not used because fetchUser always asks
 * for one item.
 */
public class UserRepository extends FirebaseRepository<User> implements ValueListener<User>, PrayMarker {
    /**
     * Replaced by each fetchUser call, so only the most recent caller is notified.
     */
    private OnPrayDataListener userListener;

    public UserRepository() {
        super(User.class);
    }

    @Override
    public void onReceived(User value) {
        userListener.onData(value);
    }

    @Override
    public void onReceived(List<User> success) {
        //Do nothing here
    }

    public void fetchUser(OnPrayDataListener listener, String uId) {
        this.userListener = listener;
        DatabaseReference usersRef = getRootReference().child("users")
                .child(uId);
        // Single read in the non-list form; a missing record arrives as null.
        addValueListener(usersRef, this, false, null);
    }

    public void updateLocation(String uId, LatLng location) {
        if (uId == null || location == null) {
            return;
        }

        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("users")
                .child(uId);
        // Two separate writes to mlat and mlng, the keys that User reads its coordinates from.
        userRef.child("mlat").setValue(location.latitude);
        userRef.child("mlng").setValue(location.longitude);
    }

    public void updateUser(User user) {
        if (user == null) {
            return;
        }
        String uId = user.getId();
        if (uId == null) {
            return;
        }
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("users")
                .child(uId);
        Map<String, Object> map = SalatUtils.toMap(user, User.class);
        // The id is removed so that it stays only in the path. The base updateChildren then sets
        // each remaining key on its own.
        map.remove("id");
        updateChildren(userRef, map);
    }

    public void updateToken(String uId, String token) {
        if (uId == null || token == null) {
            return;
        }

        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("users")
                .child(uId);
        // Stored next to the profile fields; User has no token field, so fetchUser's conversion
        // does not carry it over.
        userRef.child("token").setValue(token);


    }
}
