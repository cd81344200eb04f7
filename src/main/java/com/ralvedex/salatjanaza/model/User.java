/*
 * Holds a user's id, name, email and last coordinates, mapped to JSON keys for Gson conversion to
 * and from database maps. getLocation rebuilds a LatLng point only when both coordinates are
 * present.
 */
package com.ralvedex.salatjanaza.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User extends BaseModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Uses the key mlng, which is the same child name that UserRepository.updateLocation writes,
     * so a fetched user picks up the stored longitude.
     */
    @Expose
    @SerializedName("mlng")
    private Double longitude;

    /**
     * Uses the key mlat, matching the latitude child written by UserRepository.updateLocation.
     */
    @Expose
    @SerializedName("mlat")
    private Double latitude;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LatLng getLocation() {
        // If either coordinate is missing, the result is null.
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Intentionally does nothing.
    public void ignoreValue(String value) {
    }

    @Override
    public String toString() {
        // Returns the name alone, so a user with no name prints as null.
        return name;
    }
}
