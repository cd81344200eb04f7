/* Stand-in for a Play services picked place: name, address and position. */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    // Name.
    public CharSequence h() {
        return name;
    }

    // Address.
    public CharSequence d() {
        return address;
    }

    // Position.
    public LatLng n() {
        return latLng;
    }
}
