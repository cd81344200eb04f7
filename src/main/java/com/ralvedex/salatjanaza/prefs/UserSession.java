/*
 * Keeps the signed-in user's id, name, email, access level and two locations in PreferenceStore.
 * Every getter reads the stored value again, so there is no copy held in memory. Coordinates are
 * stored as strings and parsed back with Double.valueOf. toUser builds a User from the stored
 * fields for sending to the database.
 */
package com.ralvedex.salatjanaza.prefs;

import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.model.User;

/**
 * Stores current user identification data
 */

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class UserSession {

    private static UserSession instance = null;

    private UserSession() {
        // Exist to defeat instantiation.
    }

    // A null id is never the current user. When no id is stored, getId returns null, so every
    // non-null id compares false.
    public static boolean isCurrentUser(String userId) {
        if (userId == null) {
            return false;
        } else if (userId.equals(getInstance().getId())) {
            return true;
        } else {
            return false;
        }
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static boolean isGuest() {
        // When no access value has been stored, getInt returns -1, so the user counts as neither
        // guest (0) nor member (1).
        return getInstance().getAccess() == 0;
    }

    public static boolean isMember() {
        return getInstance().getAccess() == 1;
    }

    public int getAccess() {
        return PreferenceStore.getInstance().getInt("access");
    }

    public void setAccess(int access) {
        PreferenceStore.getInstance().putInt("access", access);
    }

    public void setLocation(LatLng location) {
        if (location == null) {
            return;
        }
        // Stored as strings under lat and lng; getLocation parses them back into doubles.
        PreferenceStore.getInstance().putString("lat", String.valueOf(location.latitude));
        PreferenceStore.getInstance().putString("lng", String.valueOf(location.longitude));
    }

    public void setEmail(String email) {
        PreferenceStore.getInstance().putString("email", email);
    }

    // Only email, name and id are copied; neither stored location is put on the User.
    public User toUser() {
        User user = new User();
        user.setEmail(getEmail());
        user.setName(getName());
        user.setId(getId());
        // ignoreValue has an empty body, so the token never reaches the returned User.
        user.ignoreValue(getToken());
        return user;
    }

    // Uses the savelat and savelng keys, kept separate from the current location's lat and lng. A
    // null point leaves both unchanged.
    public void setSavedLocation(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        PreferenceStore.getInstance().putString("savelat", String.valueOf(latLng.latitude));
        PreferenceStore.getInstance().putString("savelng", String.valueOf(latLng.longitude));
    }

    public void setId(String id) {
        PreferenceStore.getInstance().putString("id", id);
    }

    public String getEmail() {
        return PreferenceStore.getInstance().getString("email");
    }

    public void setImageLink(String imageLink) {
        PreferenceStore.getInstance().putString("img_lnk", imageLink);
    }

    public String getId() {
        return PreferenceStore.getInstance().getString("id");
    }

    public void setName(String name) {
        PreferenceStore.getInstance().putString("name", name);
    }

    public LatLng getLocation() {
        String latitude = PreferenceStore.getInstance().getString("lat");
        String longitude = PreferenceStore.getInstance().getString("lng");
        // Either key missing gives null, so a half-written pair is never returned as a point.
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    }

    public String getName() {
        return PreferenceStore.getInstance().getString("name");
    }

    public LatLng getSavedLocation() {
        String latitude = PreferenceStore.getInstance().getString("savelat");
        String longitude = PreferenceStore.getInstance().getString("savelng");
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    }

    public String getToken() {
        return PreferenceStore.getInstance().getString("token");
    }

    public boolean isLoggedOut() {
        // Logged-out state depends only on whether an id is stored; name, email and token are not
        // checked.
        return PreferenceStore.getInstance().getString("id") == null;
    }
}
